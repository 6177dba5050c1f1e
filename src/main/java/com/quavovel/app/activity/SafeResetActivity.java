/*
 * One screen for the change-phone, change-password and reset-password forms, chosen by the "type"
 * extra into mode; showModeViews shows only that mode's layout. In reset mode (2), both send and
 * submit request a code for phoneInput through ResetPasswordHandler. switchToResetMode moves to
 * mode 3 and shows the new-password form, where submit sends the phone and both passwords through
 * SetPasswordHandler. startCountdown disables the send button and runs CountdownTask2 at once and
 * then every 1000 ms; stopCountdown, also run from onDestroy, cancels it and restores the button.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SafeResetActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	TextView titleText, submitButton;
	LinearLayout changePhoneLayout, changePasswordLayout, resetFormLayout;
	LinearLayout resetPasswordLayout;
	EditText oldPhoneInput, codeInput, newPhoneInput, verifyCodeInput;
	EditText confirmPhoneInput, phoneInput, newPasswordInput, confirmPasswordInput;
	/**
	 * 0 change phone, 1 change password, 2 reset password, and 3 the set-new-password step reached
	 * only through switchToResetMode.
	 */
	int mode = 0;
	TextView sendCodeButton;
	/**
	 * Reset to 59 at the start of each countdown.
	 */
	int countdownSeconds = 59;
	Handler countdownHandler = new CountdownHandler2(this);
	/**
	 * A Timer runs its tasks on its own background thread, not the main thread.
	 */
	Timer countdownTimer;
	TimerTask countdownTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_safe);
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_post_toptitle);
		oldPhoneInput = (EditText) findViewById(R.id.change_number);
		codeInput = (EditText) findViewById(R.id.text_e_email);
		sendCodeButton = (TextView) findViewById(R.id.btn_send);
		sendCodeButton.setOnClickListener(this);
		changePhoneLayout = (LinearLayout) findViewById(R.id.ll_change_phone);
		newPhoneInput = (EditText) findViewById(R.id.et_number);
		verifyCodeInput = (EditText) findViewById(R.id.et_safecode);
		confirmPhoneInput = (EditText) findViewById(R.id.num_confire);
		changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_pwd);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		resetPasswordLayout = (LinearLayout) findViewById(R.id.ll_reset_pwd);
		resetFormLayout = (LinearLayout) findViewById(R.id.ll_set_pwd);
		newPasswordInput = (EditText) findViewById(R.id.et_new_pwd);
		confirmPasswordInput = (EditText) findViewById(R.id.et_new_pwd2);
		submitButton = (TextView) findViewById(R.id.btn_submit);
		
		mode = getIntent().getIntExtra("type", 0);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		showModeViews();
	}
	
	/**
	 * Hides all four layouts first, so an unknown mode leaves every form hidden and the title
	 * unchanged.
	 */
	private void showModeViews() {
		changePhoneLayout.setVisibility(View.GONE);
		changePasswordLayout.setVisibility(View.GONE);
		resetPasswordLayout.setVisibility(View.GONE);
		resetFormLayout.setVisibility(View.GONE);
		switch (mode) {
		case 0: // 更改手机号
			titleText.setText("更换手机号");
			submitButton.setText("修改");
			changePhoneLayout.setVisibility(View.VISIBLE);
			break;
		case 1:	// 更改密码
			titleText.setText("修改密码");
			submitButton.setText("保存");
			changePasswordLayout.setVisibility(View.VISIBLE);
			break;
		case 2:	// 重置密码
			titleText.setText("重置密码");
			submitButton.setText("确定");
			resetPasswordLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void sendVerifyCode() {
		UserApi.requestPasswordReset(this, phoneInput.getText().toString(), new ResetPasswordHandler(this));
	}
	
	/**
	 * Leaves mode 2's phone field in place for the reset call, which reads phoneInput again in
	 * mode 3.
	 */
	final void switchToResetMode() {
		changePhoneLayout.setVisibility(View.GONE);
		changePasswordLayout.setVisibility(View.GONE);
		resetPasswordLayout.setVisibility(View.GONE);
		titleText.setText("重设密码");
		submitButton.setText("确定");
		mode = 3;
		resetFormLayout.setVisibility(View.VISIBLE);
	}
	
	final void startCountdown() {
		countdownSeconds = 59;
		sendCodeButton.setEnabled(false);
		// The old task and timer are cancelled so repeated sends never run two countdowns. A new
		// Timer is needed because a cancelled Timer throws IllegalStateException on schedule.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		final String format = this.getResources().getString(R.string.countdown);
		countdownTimer = new Timer();
		countdownTask=new CountdownTask2(this, format);
		countdownTimer.schedule(countdownTask,0,1000);
		
	}
	
	/**
	 * The null checks let this run even when no countdown was ever started, as in onDestroy.
	 */
	private void stopCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(R.string.btn_send);
	}
	
	void submit() {
		// Modes 0 and 1 fall to the default case and send nothing.
		switch (mode) {
		case 2:
			sendVerifyCode();
			break;
		case 3:
			UserApi.resetPassword(this, phoneInput.getText().toString(), 
					newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString(),
					new SetPasswordHandler(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			sendVerifyCode();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so no tick runs after the screen is gone.
		stopCountdown();
	}
}
