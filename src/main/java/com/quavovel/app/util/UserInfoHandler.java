/*
 * Handles the user-profile response for MessageHelper.fetchUserInfo. On success it saves the user
 * locally and records a read message row for them through saveMessage, passing the callback along.
 * On failure it only shows a toast, so the callback is never called.
 */
package com.quavovel.app.util;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends JsonHttpResponseHandler {

	final String userId;
	final MessageCallback callback;

	UserInfoHandler(String userId, MessageCallback callback) {
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		quavovelApplication.showToast("获取用户信息失败，请检查网络");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showToast("获取用户信息失败，请检查网络");
	}

	@Override
	public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
		Logger.debug(response.toString());
		try {
			// Defaults used when a field is missing: no avatar, a fixed anonymous nickname and an
			// empty message text.
			String avatar = null, nickname = "匿名用户", message = "";
			if (response.has("avatar")) {
				// Takes the first avatar entry. An empty or non-array value throws JSONException,
				// and then nothing is saved.
				avatar = response.getJSONArray("avatar").get(0).toString();
			}
			if (response.has("nickname")) {
				nickname = response.getString("nickname");
			}
			quavovelApplication.saveUser(userId, avatar, nickname);
			// The time is in seconds, so 5,250 ms becomes 5. The avatar is passed as content and
			// the nickname as way.
			MessageHelper.saveMessage(quavovelApplication.instance, userId, System.currentTimeMillis() / 1000, 3, avatar, message, nickname, true, callback);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
