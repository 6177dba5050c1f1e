/*
 * Handles the sign-up response for the register screen. With an invite code, a toast asks the user
 * to open the activation mail and the screen returns to step 1. Without one, the response is
 * treated as a login: the session, expiry and "hx" credentials go into UserInfo, the login flag is
 * set, and chat sign-in starts with those credentials.
 */
package com.quavovel.app.activity;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.PreferenceStore;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler2 extends JsonHttpResponseHandler
{
	final RegisterActivity activity;

	RegisterResponseHandler2(RegisterActivity paramRegisterActivity)
	{
		this.activity = paramRegisterActivity;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
	{
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
		quavovelApplication.showToast("注册失败,请重试");
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
		// A null body falls back to the generic toast; otherwise the server's error.message is
		// shown.
		if (paramJSONObject == null)
		{
			quavovelApplication.showToast("注册失败,请重试");
			return;
		}
		try
		{
			quavovelApplication.showToast(paramJSONObject.getJSONObject("error").getString("message"));
		}
		catch (JSONException localJSONException)
		{
            localJSONException.printStackTrace();
		}
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		try
		{
			if (this.activity.hasInviteCode)
			{
				quavovelApplication.showToast("请登录邮箱查看并点击激活邮件中的链接");
				this.activity.showStep(1);
			}
			else
			{
				UserInfo.getInstance().userId = paramJSONObject.getString("userId");
				UserInfo.getInstance().tokenId = paramJSONObject.getString("id");
				// Expiry is stored in absolute seconds: current time in seconds plus ttl, e.g.
				// 1000 + 3600 = 4600.
				UserInfo.getInstance().ttlTime = (System.currentTimeMillis() / 1000L + paramJSONObject.getInt("ttl"));
				JSONObject localJSONObject = paramJSONObject.getJSONObject("hx");
				UserInfo.getInstance().hxName = localJSONObject.getString("name");
				UserInfo.getInstance().hxPsw = localJSONObject.getString("pass");
				// The phone is taken from the registration phone field. Unlike the login path, no
				// loginType is set.
				UserInfo.getInstance().userPhone = RegisterActivity.etPhone.getText().toString();
				UserInfo.save();
				PreferenceStore.putBoolean("isLogin", true);
				EMChatManager.getInstance().login(localJSONObject.getString("name"), localJSONObject.getString("pass"), this.activity.imLoginCallback);
				// The dialog closes right after the chat login starts, without waiting for
				// imLoginCallback.
				if (this.activity.loadingDialog != null)
					this.activity.loadingDialog.dismiss();
			}
		}
		catch (JSONException localJSONException)
		{
            // Any missing field ends with the dialog closed and the generic registration-failed
            // toast.
            localJSONException.printStackTrace();
			if (this.activity.loadingDialog != null)
				this.activity.loadingDialog.dismiss();
			quavovelApplication.showToast("注册失败,请重试");
		}
	}
}
