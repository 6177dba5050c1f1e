/*
 * Timer task that forwards each tick to the UI thread as a CountdownTick2, because the button it
 * updates is a view and a TimerTask runs on the timer's own thread.
 */
package com.quavovel.app.activity;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask
{
	final SafeResetActivity activity;
	final String format;

	CountdownTask2(SafeResetActivity paramSafeResetActivity, String paramString)
	{
		this.activity = paramSafeResetActivity;
		this.format = paramString;
	}

	public void run()
	{
		this.activity.runOnUiThread(new CountdownTick2(this));
	}
}
