/*
 * Response handler for a follow request on feedUserId. Both failure callbacks show a toast.
 * Success shows a centered toast and sets that user's relation type in the activity to 0.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class FollowUserHandler extends JsonHttpResponseHandler {

	final FansAndFollowActivity activity;
	/**
	 * Kept so the success callback knows which user to update.
	 */
	final String feedUserId;

	FollowUserHandler(FansAndFollowActivity activity, String userId) {
		this.activity = activity;
		feedUserId = userId;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showToast("关注失败");
	};

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		quavovelApplication.showToast("关注失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		quavovelApplication.showCenterToast("关注成功");
		activity.updateAttentionType(feedUserId, 0);
	}
}
