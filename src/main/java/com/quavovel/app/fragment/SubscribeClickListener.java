/*
 * Handles a tap on a category's subscribe button by asking PostsFragment to fetch with the
 * opposite of the item's current subscribed flag. It also passes the category list, position,
 * holder, title and subtitle.
 */
package com.quavovel.app.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class SubscribeClickListener implements OnClickListener {
	final SubscribeAdapter adapter;

	final int position;

	final SubscribeViewHolder holder;

	SubscribeClickListener(SubscribeAdapter subscribeAdapter, int position,
			SubscribeViewHolder viewHolder) {
		this.adapter = subscribeAdapter;
		this.position = position;
		holder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// The flag is read at click time, so tapping a subscribed item asks to unsubscribe, and
		// tapping an unsubscribed one asks to subscribe.
		adapter.fragment. 
				fetchFiltered(
						adapter.fragment.categories,
						position,
						!((SubscribeItem) adapter.fragment.categories.get(position))
								.subscribed, holder,
						((SubscribeItem) adapter.fragment.categories.get(position)).title,
						((SubscribeItem) adapter.fragment.categories.get(position)).subtitle);
	}
}
