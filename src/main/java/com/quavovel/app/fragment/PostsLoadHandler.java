/*
 * Callbacks for a posts load request, layered over UserResponseHandler; each super call runs
 * first, before the fragment is touched. Both failure paths only stop the refresh spinner and
 * clear refreshRequested. On success the page counter is reset, currentPage is set to the current
 * list size, the All tab is selected unless refreshRequested is set, the empty view is hidden, and
 * the list is reloaded from the database for the selected tab.
 */
package com.quavovel.app.fragment;

import android.view.View;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PostsLoadHandler extends UserResponseHandler {
    final PostsFragment fragment;

    PostsLoadHandler(PostsFragment fragment, UserDataManager manager, String userId) {
        super(manager, userId);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        PostsFragment.refreshLayout.setRefreshing(false);
        this.fragment.refreshRequested = false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        PostsFragment.refreshLayout.setRefreshing(false);
        this.fragment.refreshRequested = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        fragment.pageCount = 0;
        fragment.currentPage = fragment.postList.size();
        if (!fragment.refreshRequested) {
            fragment.selectTab(fragment.tabAll, fragment.indicatorAll, -1);
        }
        PostsFragment.refreshLayout.setRefreshing(false);
        this.fragment.refreshRequested = false;
        this.fragment.emptyView.setVisibility(View.GONE);
        fragment.loadFromDatabase(fragment.postList, fragment.selectedTab);
    }
}
