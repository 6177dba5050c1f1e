/*
 * Handles the profile response that follows a password login. When the profile has a non-empty
 * "room", it signs in to chat with the name and pass from the login response's "hx" object and
 * reports through the activity's imLoginCallback. Otherwise it closes the loading dialog and sends
 * the user to registration step 2, with fields filled in from the profile.
 */
package com.quavovel.app.activity;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ImLoginHandler extends JsonHttpResponseHandler
{
	final LoginResponseHandler handler;
	final JSONObject hxInfo;

	ImLoginHandler(LoginResponseHandler paramLoginResponseHandler, JSONObject paramJSONObject)
	{
		this.handler = paramLoginResponseHandler;
		this.hxInfo = paramJSONObject;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		// Any failure closes the loading dialog and shows the generic login-failed toast.
		super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
		if (this.handler.activity.loadingDialog != null)
			this.handler.activity.loadingDialog.dismiss();
		quavovelApplication.showToast("登录失败,请重试");
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
		try
		{
			// A missing or empty "room" takes the profile-completion branch below.
			if ((paramJSONObject.has("room")) && (paramJSONObject.has("room")) && (!paramJSONObject.getString("room").isEmpty()))
			{
				try
				{
					EMChatManager.getInstance().login(this.hxInfo.getString("name"), this.hxInfo.getString("pass"), this.handler.activity.imLoginCallback);
				}
				catch (JSONException localJSONException2)
				{
                    localJSONException2.printStackTrace();
				}
			}
			else
			{
				// The loading dialog is dismissed only on this branch; the chat-login branch
				// leaves it open.
				if (this.handler.activity.loadingDialog != null)
					this.handler.activity.loadingDialog.dismiss();
				this.handler.activity.showStep(2);
				if (paramJSONObject.has("avatar"))
				{
					// Only the first entry of the "avatar" array is used. It is kept on the
					// activity and loaded into the avatar view.
					this.handler.activity.avatarPath = paramJSONObject.getJSONArray("avatar").getString(0);
					ImageLoader.getInstance().displayImage(this.handler.activity.avatarPath, RegisterActivity.ivAvatar);
				}
				if (paramJSONObject.has("nickname"))
					RegisterActivity.etNickname.setText(paramJSONObject.getString("nickname"));
			}
		}
		catch (JSONException localJSONException1)
		{
            // A malformed profile field stops the rest of the branch, and the exception is only
            // printed.
            localJSONException1.printStackTrace();
		}
	}
}
