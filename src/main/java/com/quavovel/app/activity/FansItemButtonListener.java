/*
 * Click handler for a row's relation button that passes that row's userId and relation to the
 * activity's handleAttentionClick.
 */
package com.quavovel.app.activity;

import android.view.View;

class FansItemButtonListener implements View.OnClickListener {
	final FansListAdapter adapter;
	/**
	 * The position is fixed when getView binds the button, and on click it indexes adapter.items
	 * as the list stands then.
	 */
	final int position;

	FansItemButtonListener(FansListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.handleAttentionClick(
				adapter.items.get(position).userId,
				adapter.items.get(position).relation);
	}

}
