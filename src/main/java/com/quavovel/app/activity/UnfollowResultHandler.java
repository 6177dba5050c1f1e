/*
 * Response handler for the unfollow request from UnfollowConfirmAction. Both failure callbacks
 * show a toast. Success shows a centered toast and sets the user's relation type in the activity
 * to 3.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class UnfollowResultHandler extends JsonHttpResponseHandler {

	final UnfollowConfirmAction task;

	UnfollowResultHandler(UnfollowConfirmAction task) {
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		quavovelApplication.showToast("取消关注失败");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showToast("取消关注失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		quavovelApplication.showCenterToast("取消关注成功");
		// This path records 3, while CancelFollowResultHandler records 1 after the same unfollow
		// call, so the stored value depends on which dialog action started the request.
		task.activity.updateAttentionType(task.userId, 3);
	}
}
