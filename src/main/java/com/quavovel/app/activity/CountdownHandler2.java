/*
 * Handles the end of the code countdown on the reset screen. Message 0 cancels the activity's
 * countdown task and timer, then turns the send-code button back on with the retry label.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.os.Handler;
import android.os.Message;

class CountdownHandler2 extends Handler
{
	final SafeResetActivity activity;

	CountdownHandler2(SafeResetActivity paramSafeResetActivity)
	{
		this.activity = paramSafeResetActivity;
	}

	public void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		switch (paramMessage.what)
		{
		default:
			break;
		// The null checks let message 0 arrive before any countdown was started. All other message
		// codes are ignored.
		case 0:
			if (this.activity.countdownTask != null)
				this.activity.countdownTask.cancel();
			if (this.activity.countdownTimer != null)
				this.activity.countdownTimer.cancel();
			this.activity.sendCodeButton.setEnabled(true);
			this.activity.sendCodeButton.setText(R.string.get_code_again);
		}
	}
}
