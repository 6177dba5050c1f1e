/*
 * Click handler for one comment's delete control. It sends a delete request for the comment at its
 * captured adapter position, and DeleteResponseHandler handles the result.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.api.PostApi;

class CommentDeleteListener implements View.OnClickListener {

	final CommentListAdapter2 adapter;
	final int position;
	
	CommentDeleteListener(CommentListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// The item is looked up when the click happens, using the position fixed when getView
		// built the row.
		PostApi.deleteComment(adapter.activity, ((CommentItem2) adapter.items.get(position)).commentId, new DeleteResponseHandler(this));
	}
	
}
