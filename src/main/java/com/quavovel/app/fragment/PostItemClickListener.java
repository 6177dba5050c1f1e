/*
 * Handles a tap on a drawer category: marks the pick, closes the drawer and takes the category's
 * query as userId. It filters by user for every row but the first, then reloads posts.
 */
package com.quavovel.app.fragment;

import android.view.View;
import android.widget.AdapterView;

class PostItemClickListener implements
        AdapterView.OnItemClickListener {
	final PostsFragment owner;

	PostItemClickListener(PostsFragment postsFragment) {

		owner = postsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.itemSelected = true;
		PostsFragment.drawer.close();
		owner.userId = ((SubscribeItem) this.owner.categories.get(position)).subtitle;
		// Row 0 is the first enabled category from PostsResponseHandler, and picking it turns
		// filtering off.
		if (position == 0) {
			owner.filterByUser = false;
		} else {
			owner.filterByUser = true;
		}
		owner.loadPosts();
		PostsFragment.drawerOpen = false;
	}
}
