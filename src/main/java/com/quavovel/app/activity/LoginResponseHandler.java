/*
 * Handles the password-login response for the register screen. On success it copies the session,
 * its expiry and the "hx" credentials into the UserInfo singleton, persists them, sets the login
 * flag and stores the encrypted password. It then asks UserApi for the user's profile and hands
 * ImLoginHandler the "hx" object so it can finish the chat sign-in. Failures close the loading
 * dialog and show a toast.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.crypto.DesCipher;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.util.PreferenceStore;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler
{
	final RegisterActivity activity;

	LoginResponseHandler(RegisterActivity paramRegisterActivity)
	{
		this.activity = paramRegisterActivity;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
	{
		if (paramString != null)
			Logger.debug(paramString.toString());
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
		quavovelApplication.showToast("登录失败,请重试");
	}

	/**
	 * With a JSON body the toast shows the server's error.message. A body without that shape only
	 * prints the exception and shows no toast.
	 */
	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
		if (paramJSONObject == null)
		{
			quavovelApplication.showToast("登录失败,请重试");
		}
		else
		{
			try
			{
				quavovelApplication.showToast(paramJSONObject.getJSONObject("error").getString("message"));
			}
			catch (JSONException localJSONException)
			{
                localJSONException.printStackTrace();
			}
		}
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		try
		{
			UserInfo.getInstance().userId = paramJSONObject.getString("userId");
			UserInfo.getInstance().tokenId = paramJSONObject.getString("id");
			// ttl is added to the current time in seconds, so the stored value is an absolute
			// expiry: at 1000 s with a ttl of 3600 it becomes 4600.
			UserInfo.getInstance().ttlTime = (System.currentTimeMillis() / 1000L + paramJSONObject.getInt("ttl"));
			JSONObject localJSONObject = paramJSONObject.getJSONObject("hx");
			UserInfo.getInstance().hxName = localJSONObject.getString("name");
			UserInfo.getInstance().hxPsw = localJSONObject.getString("pass");
			// The phone is read from the login account field, and loginType comes from the
			// activity's thirdPartyType.
			UserInfo.getInstance().userPhone = RegisterActivity.etLoginAccount.getText().toString();
			UserInfo.getInstance().loginType = this.activity.thirdPartyType;
			UserInfo.save();
			PreferenceStore.putBoolean("isLogin", true);
			try
			{
				// A failure while encrypting the password is only printed; the login continues.
				PreferenceStore.putString("UP", DesCipher.encrypt(RegisterActivity.etLoginPassword.getText().toString()));
			}
			catch (Exception localException)
			{
                localException.printStackTrace();
			}
			// The profile request is sent only after every field above has been read. A missing
			// key throws before UserInfo.save() and before this call.
			UserApi.getUser(this.activity, paramJSONObject.getString("userId"), new ImLoginHandler(this, localJSONObject));
		}
		catch (JSONException localJSONException)
		{
            localJSONException.printStackTrace();
		}
	}
}
