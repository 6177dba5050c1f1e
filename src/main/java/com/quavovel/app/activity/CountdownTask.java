/*
 * Timer task that, on each run, posts a CountdownTick to the UI thread so that views are only
 * changed there.
 */
package com.quavovel.app.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final RegisterActivity activity;
	final String text;
	
	CountdownTask(RegisterActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new CountdownTick(this));
	}
}
