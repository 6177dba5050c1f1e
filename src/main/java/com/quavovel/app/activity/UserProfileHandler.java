/*
 * Fills the profile screen from the user-info reply. The avatar is loaded twice: once into the
 * avatar view, and once through AvatarLoadingListener, which blurs it into the cover. If a chat
 * was requested earlier, success also saves the peer and opens the chat screen.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.chatui.activity.ChatActivity;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserProfileHandler extends JsonHttpResponseHandler {
	final PersonalDetail detail;

	UserProfileHandler(PersonalDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		quavovelApplication.showToast("获取用户信息失败，请检查网络");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showToast("获取用户信息失败，请检查网络");

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug(response.toString());
		try {

			if (response.has("avatar")) {

				// Only the first URL in the avatar array is used. An empty array throws, and every
				// later field is skipped.
				ImageLoader.getInstance().displayImage(
						response.getJSONArray("avatar").get(0).toString(),
						detail.avatarView, ImageOptions.avatarOptions());
				ImageLoader.getInstance().loadImage(
						response.getJSONArray("avatar").get(0).toString(),
						new AvatarLoadingListener(this));
				detail.avatarUrl = response.getJSONArray("avatar").get(0)
						.toString();
			}

			if (response.has("nickname")) {
				detail.nicknameText.setText(response.getString("nickname"));
			} else {
				detail.nicknameText.setText("匿名用户");
			}

			if (response.has("signature")) {
				detail.totalCountText.setText(response.getString("signature"));
			}

			// hx is read without a has check, so a reply without it throws here. The certified
			// icon and any pending chat are then left unhandled.
			detail.peerId = response.getJSONObject("hx").getString("name");
			if (response.has("passport_certified")
					&& response.getBoolean("passport_certified")) {
				detail.editIcon.setVisibility(View.VISIBLE);
			}

			// This runs after avatarUrl and the nickname label are set, so the saved user gets
			// this reply's values. With no avatar key, the previous avatarUrl is saved instead.
			if (detail.pendingChat) {
				quavovelApplication.saveUser(detail.peerId, detail.avatarUrl,
						detail.nicknameText.getText().toString());
				Intent intent = new Intent(detail, ChatActivity.class);
				intent.putExtra("userId", detail.peerId);
				detail.startActivity(intent);
				detail.pendingChat = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
