/*
 * On drawer open, shows the arrow and header, then sets the shared drawerOpen flag. It fetches
 * categories only while none are loaded.
 */
package com.quavovel.app.fragment;

import android.view.View;

import com.quavovel.app.widget.OnDrawerOpenListener;

class DrawerOpenListener implements OnDrawerOpenListener {
	final PostsFragment owner;

	DrawerOpenListener(PostsFragment postsFragment) {
		owner = postsFragment;
	}

	@Override
	public void onDrawerOpen() {
		this.owner.drawerArrow.setVisibility(View.VISIBLE);
		this.owner.drawerHeader.setVisibility(View.VISIBLE);
		if (this.owner.categories.isEmpty()) {

			this.owner.fetchCategories();
		}
		PostsFragment.drawerOpen = true;
	}
}
