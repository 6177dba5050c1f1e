/*
 * Click handler for the send button. It disables the button, snapshots the input text and the
 * current user's nickname and photo, and posts the comment for the activity's post.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.model.UserInfo;

class CommentSubmitListener implements View.OnClickListener {
	
	final PostdetailActivity activity;
	
	CommentSubmitListener(PostdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stays disabled until a CommentResponseHandler callback runs, which blocks repeated sends
		// while a request is pending.
		activity.sendButton.setEnabled(false);
		String content = activity.commentInput.getText().toString();
		String name = UserInfo.getInstance().nickname;
		String userPhoto = UserInfo.getInstance().userPhoto;
		if (activity.pendingFocus) {
		}
		
		// The snapshot values are handed to the handler so that a successful reply can show the
		// comment without re-reading the input.
		PostApi.addComment(activity, content, UserInfo.getInstance().userId, activity.post.id, new CommentResponseHandler(this,userPhoto, name, content));
	}
	
}
