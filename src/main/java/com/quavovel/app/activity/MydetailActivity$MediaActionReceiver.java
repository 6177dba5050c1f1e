/*
 * Forwards media-scanner broadcasts to MydetailActivity's mediaHandler as empty messages: scanner
 * started sends what 1, finished sends 2 and scan-file sends 3.
 */
package com.quavovel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MydetailActivity$MediaActionReceiver extends BroadcastReceiver {

	final MydetailActivity activity;

	public MydetailActivity$MediaActionReceiver(MydetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent carries one action, so each broadcast sends at most one message.
		final String action = intent.getAction();
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			this.activity.mediaHandler
					.sendEmptyMessage(1);
		}
		if (Intent.ACTION_MEDIA_SCANNER_FINISHED
				.equals(action)) {
			this.activity.mediaHandler
					.sendEmptyMessage(2);
		}
		if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
				.equals(action)) {
			this.activity.mediaHandler
					.sendEmptyMessage(3);
		}
	}
}
