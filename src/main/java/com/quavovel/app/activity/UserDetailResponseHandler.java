/*
 * Fills the user-detail screen from a profile JSON object, setting each widget only when its key
 * is present. Failures change nothing on screen; the string form only logs the body.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 获取用户信息的HTTP响应
class UserDetailResponseHandler extends JsonHttpResponseHandler{

	final UserDetailActivity activity;
	
	UserDetailResponseHandler(UserDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.debug(responseString);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseResult) {
		Logger.debug(responseResult.toString());
		try {
			// The first avatar URL is both shown in moreButton and stored in userName, which
			// UserAvatarClickListener later opens.
			if (responseResult.has("avatar")) {
				ImageLoader.getInstance().displayImage(
						responseResult.getJSONArray("avatar").get(0)
								.toString(), activity.moreButton,
								ImageOptions.avatarOptions());
				activity.userName = responseResult.getJSONArray("avatar").get(0)
						.toString();
			}

			// An empty nickname is skipped, so both titles keep their earlier text; otherwise the
			// same nickname goes to subtitleText and titleText.
			if (responseResult.has("nickname") && !responseResult.getString("nickname").isEmpty()) {
				activity.subtitleText
						.setText(responseResult.getString("nickname"));
				activity.titleText
						.setText(responseResult.getString("nickname"));
			}

			// 所在地
			if (responseResult.has("address")) {
				activity.genderText
						.setText(responseResult.getString("address"));
			}

			// The sex text goes to nameText. The male value sets icon_man and the female value
			// sets icon_wman on avatarImage; any other value leaves the icon unchanged.
			if (responseResult.has("sex")) {
				activity.nameText.setText(responseResult.getString("sex"));
				// 设置性别图标
				if (responseResult.getString("sex").equals("男")) {
					activity.avatarImage.setImageResource(R.drawable.icon_man);
				} else if (responseResult.getString("sex").equals("女")) {
					activity.avatarImage.setImageResource(R.drawable.icon_wman);
				}
			}

			// 所在科室
			if (responseResult.has("room")) {
				activity.followText.setText(responseResult.getString("room"));
			}

			// 专业领域
			if (responseResult.has("title")) {
				activity.likeText.setText(responseResult.getString("title"));
			}

			// 所在机构
			if (responseResult.has("hospital")) {
				activity.fansText.setText(responseResult.getString("hospital"));
			}

			// 简介
			if (responseResult.has("profile")) {
				// Only the first entry of the profile array is shown.
				activity.messageText.setText(responseResult.getJSONArray(
						"profile").getString(0));
			}

			// 个人签名
			if (responseResult.has("signature")) {
				activity.ageText.setText(responseResult.getString("signature"));
			}
			// 显示编辑接口
			if(responseResult.has("passport_certified") && responseResult.has("canwrite")) {
				// coverImage is shown only when both flags are present and true, and nothing here
				// hides it again.
				if(responseResult.getBoolean("passport_certified") && responseResult.getBoolean("canwrite")) {
					activity.coverImage.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			// A JSONException, such as avatar not being an array, stops the remaining keys from
			// being applied; the ones set earlier stay.
			e.printStackTrace();
		}
	}
	
}
