/*
 * Handles the server reply to a comment submitted by CommentSubmitListener. Both failure overloads
 * show a retry toast, re-enable the send button and dismiss the progress dialog if there is one.
 * On success it also appends the comment on screen through sendReply, using the photo, name and
 * text captured at submit time. It then toggles the keyboard and resets the input text and hint.
 */
package com.quavovel.app.activity;

import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentResponseHandler extends JsonHttpResponseHandler {
	
	final CommentSubmitListener outer;
	/**
	 * These values were captured when send was clicked, so later edits to the input do not change
	 * what sendReply receives.
	 */
	final String userPhoto;
	final String name;
	final String content;
	
	CommentResponseHandler(CommentSubmitListener outer, String userPhoto,String name,String content) {
		this.userPhoto=userPhoto;
		this.name=name;
		this.content=content;
		this.outer=outer;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		quavovelApplication.showCenterToast("评论失败，请重试");
		outer.activity.sendButton.setEnabled(true);
		if (outer.activity.progressDialog != null) {
			outer.activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showCenterToast("评论失败，请重试");
		outer.activity.sendButton.setEnabled(true);
		if (outer.activity.progressDialog != null) {
			outer.activity.progressDialog.dismiss();
		}
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
		quavovelApplication.showCenterToast("评论成功");
		outer.activity.sendReply(userPhoto, name, content);
		outer.activity.inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		outer.activity.commentInput.setText("");
		outer.activity.commentInput.setHint("输入评论...");
		// CommentSubmitListener disabled the button before the request; each of the three
		// callbacks turns it back on.
		outer.activity.sendButton.setEnabled(true);
		if (outer.activity.progressDialog != null) {
			outer.activity.progressDialog.dismiss();
		}
	}
	
}
