/*
 * Handles the password-recovery request of SafeResetActivity. What happens next depends on what
 * the user typed. An email address ends the screen with a toast to follow the mailed instructions.
 * Anything else switches the screen to reset mode and starts the resend countdown.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.AppUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ResetPasswordHandler extends JsonHttpResponseHandler
{
	final SafeResetActivity activity;

	ResetPasswordHandler(SafeResetActivity paramSafeResetActivity)
	{
		this.activity = paramSafeResetActivity;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		// Any failure only shows a retry toast, and the screen stays as it was.
		quavovelApplication.showToast("找回密码失败，请重试");
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		if (AppUtils.isEmail(this.activity.phoneInput.getText().toString()))
		{
			quavovelApplication.showToast("请查收邮件，并按邮件操作");
			this.activity.finish();
		}
		else
		{
			this.activity.switchToResetMode();
			this.activity.startCountdown();
		}
	}
}
