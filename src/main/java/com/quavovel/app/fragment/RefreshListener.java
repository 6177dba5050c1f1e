/*
 * On swipe-to-refresh, sets the fragment's refreshRequested flag and reloads posts through
 * loadPosts.
 */
package com.quavovel.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final PostsFragment owner;

	RefreshListener(PostsFragment postsFragment) {
		owner = postsFragment;
	}

	@Override
	public void onRefresh() {
        this.owner.refreshRequested = true;
        this.owner.loadPosts();
	}
}
