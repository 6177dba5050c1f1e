/*
 * Handles the set-new-password request of SafeResetActivity. On failure it shows a retry toast and
 * keeps the screen open. On success it asks the user to log in again and finishes the activity.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class SetPasswordHandler extends JsonHttpResponseHandler
{
	final SafeResetActivity activity;

	SetPasswordHandler(SafeResetActivity paramSafeResetActivity)
	{
		this.activity = paramSafeResetActivity;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		quavovelApplication.showToast("设置失败，请重试");
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		quavovelApplication.showToast("设置密码成功，请重新登录");
		this.activity.finish();
	}
}
