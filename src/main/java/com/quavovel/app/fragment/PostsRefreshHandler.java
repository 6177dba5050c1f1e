/*
 * Callbacks for a full posts refresh, built on UserResponseHandler. On success the cached posts
 * table is emptied before super.onSuccess handles the reply, so no rows from before the refresh
 * remain when loadFromDatabase rebuilds the list; swapping the two steps would wipe whatever the
 * reply just stored. The page state is reset as in PostsLoadHandler. The All tab is selected only
 * when refreshRequested is false and either pendingRefresh or itemSelected is true. Both failure
 * paths stop the spinner, hide the loading layout and clear refreshRequested.
 */
package com.quavovel.app.fragment;

import android.view.View;

import com.quavovel.app.data.user.UserDaoSession;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PostsRefreshHandler extends UserResponseHandler {
    final PostsFragment fragment;

    PostsRefreshHandler(PostsFragment fragment, UserDataManager manager) {
        super(manager);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        PostsFragment.refreshLayout.setRefreshing(false);
        this.fragment.refreshRequested = false;
        this.fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        PostsFragment.refreshLayout.setRefreshing(false);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.refreshRequested = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // drop the cached posts before the fresh response is handled
        UserDaoSession daoSession = UserDaoMaster.getDaoSession(fragment.getActivity());
        daoSession.getPostsDao().deleteAll();
        super.onSuccess(statusCode, headers, response);
        fragment.pageCount = 0;
        fragment.currentPage = fragment.postList.size();
        fragment.loadFromDatabase(fragment.postList, fragment.selectedTab);
        PostsFragment.refreshLayout.setRefreshing(false);
        // This branch is empty, so a refresh with refreshRequested set keeps the current tab.
        if (fragment.refreshRequested) {

        } else if (fragment.pendingRefresh || fragment.itemSelected) {
            fragment.selectTab(this.fragment.tabAll, this.fragment.indicatorAll, -1);
        }
        fragment.refreshRequested = false;
    }
}
