/*
 * Loads the next page of posts when the fragment's list stops scrolling with its last item
 * visible. It picks a per-user search or the general post feed. Page counting is left to the
 * response handlers, which advance the fragment's pageCount on success.
 */
package com.quavovel.app.fragment;

import android.widget.AbsListView;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.api.SearchApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.util.Logger;

class ListScrollListener
        implements AbsListView.OnScrollListener {
    final PostsFragment owner;

    ListScrollListener(PostsFragment postsFragment) {
        owner = postsFragment;
    }

    public void onScroll(AbsListView absListView, int i, int j, int k) {
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case 0: // SCROLL_STATE_IDLE
                Logger.log("\u5DF2\u7ECF\u505C\u6B62");
                // Fires only when the final adapter position is on screen. The page number is sent
                // as text, with 20 items per page for the user search and 10 for the feed.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    if(owner.filterByUser){
                        SearchApi.searchRooms(owner.getActivity(), "" + owner.pageCount, "20", owner.userId, "", (new PagedPostsHandler(this, UserDataManager.getInstance(owner.getActivity()), owner.userId)));
                    }else{
                        PostApi.loadPosts(owner.getActivity(), "" + owner.pageCount, "10", (new PostsHandler(this, UserDataManager.getInstance(owner.getActivity()))));
                    }
                }
                break;
            default:
                break;
        }
    }
}
