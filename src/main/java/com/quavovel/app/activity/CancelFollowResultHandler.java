/*
 * Response handler for the unfollow request started by CancelFollowAction. Both failure callbacks
 * only show a toast and change nothing. Success shows a centered toast and marks the user in the
 * activity with relation type 1.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CancelFollowResultHandler extends JsonHttpResponseHandler {
	final CancelFollowAction task;

	CancelFollowResultHandler(CancelFollowAction task) {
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
		// This path records 1, while UnfollowResultHandler records 3 after the same FriendApi
		// call, so the stored relation depends on which dialog action started the request.
		task.activity.updateAttentionType(task.userId, 1);
	}
}
