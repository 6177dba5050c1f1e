/*
 * Click handler for one comment row's delete button. It looks up the CommentItem at its stored
 * position in the adapter's list and asks StreamApi to delete that comment id, with a
 * CommentDeleteHandler reporting the result.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.api.StreamApi;

class CommentDeleteClickListener implements android.view.View.OnClickListener {
    final CommentListAdapter adapter;
    final int position;

    CommentDeleteClickListener(CommentListAdapter commentlistadapter, int i) {
        adapter = commentlistadapter;
        position = i;
    }

    public void onClick(View view) {
        StreamApi.deleteComment(adapter.activity, ((CommentItem)adapter.items.get(position)).commentId, new CommentDeleteHandler(this));
    }
}
