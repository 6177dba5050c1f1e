/*
 * Handles the request for a verification code on the register screen. Success shows a short toast,
 * starts the resend countdown and, on step 3, moves the screen to step 4. Either failure stops the
 * countdown task and timer and re-enables tvSendCode with the retry label, so the user can ask
 * again at once.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeHandler extends JsonHttpResponseHandler
{
	final RegisterActivity activity;

	VerifyCodeHandler(RegisterActivity paramRegisterActivity)
	{
		this.activity = paramRegisterActivity;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
	{
		if (paramString != null)
			Logger.debug(paramString.toString());
		quavovelApplication.showToast("验证码获取失败");
		if (this.activity.countdownTask != null)
			this.activity.countdownTask.cancel();
		if (this.activity.countdownTimer != null)
			this.activity.countdownTimer.cancel();
		RegisterActivity.tvSendCode.setEnabled(true);
		RegisterActivity.tvSendCode.setText(R.string.get_code_again);
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		// With a JSON body the server's error.message is shown; without one, the generic failure
		// toast is shown.
		if (paramJSONObject != null)
		{
			Logger.debug(paramJSONObject.toString());
			try
			{
				quavovelApplication.showToast(paramJSONObject.getJSONObject("error").getString("message"));
			}
			catch (JSONException localJSONException)
			{
                localJSONException.printStackTrace();
			}
		}
		else
		{
			quavovelApplication.showToast("验证码获取失败");
		}
		// The null checks cover a failure that arrives before startCountdown has run.
		if (this.activity.countdownTask != null)
			this.activity.countdownTask.cancel();
		if (this.activity.countdownTimer != null)
			this.activity.countdownTimer.cancel();
		RegisterActivity.tvSendCode.setEnabled(true);
		RegisterActivity.tvSendCode.setText(R.string.get_code_again);
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		Logger.debug(paramJSONObject.toString());
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this.activity, "验证码获取成功", 0).show();
		this.activity.startCountdown();
		// Only step 3 advances, to 4. From any other step the screen stays put and only the
		// countdown starts.
		if (this.activity.currentStep == 3)
			this.activity.showStep(1 + this.activity.currentStep);
	}
}
