/*
 * On each state change, refreshes the fragment's list from the database for the selected tab, then
 * scrolls the shared static adapter to the reported position. Reloading first makes that position
 * refer to the refreshed rows.
 */
package com.quavovel.app.fragment;

import com.quavovel.app.util.BaseListener;
import com.quavovel.app.util.PostUtils;

class ScrollPositionCallback extends BaseListener {
    final PostsFragment owner;

    ScrollPositionCallback(PostsFragment postsFragment, PostUtils postUtils) {
        super(postUtils);
        owner = postsFragment;
    }

    @Override
    public void onStateChanged(int i) {
        owner.loadFromDatabase(owner.postList, owner.selectedTab);
        PostsFragment.listAdapter.scrollToPosition(owner.listView, i);
    }
}
