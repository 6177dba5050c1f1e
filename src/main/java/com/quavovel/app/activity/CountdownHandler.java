/*
 * Handles RegisterActivity's verification-code messages on the handler's thread. Message 0 ends
 * the countdown by cancelling the task and timer, then re-enables the send button with the
 * send-again text. Message 1 writes the String in msg.obj into the code field.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;

import com.quavovel.app.R;

class CountdownHandler extends Handler {
	final RegisterActivity activity;

	CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (activity.countdownTask != null)
				activity.countdownTask.cancel();
			if (activity.countdownTimer != null)
				activity.countdownTimer.cancel();

			RegisterActivity.tvSendCode.setEnabled(true);
			RegisterActivity.tvSendCode.setText(R.string.send_again);
			break;
		case 1:
			String str = (String) msg.obj;
			RegisterActivity.etVerifyCode.setText(str);
			break;
		default:
			break;
		}
	}
}
