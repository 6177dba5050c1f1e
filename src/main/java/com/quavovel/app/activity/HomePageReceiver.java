/*
 * Broadcast receiver that switches HomeActivity to page 0 unless the intent carries "setpage" set
 * to false. A missing extra defaults to true and still switches.
 */
package com.quavovel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomePageReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomePageReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		boolean setHome = intent.getBooleanExtra("setpage", true);
		if (setHome) {
			activity.switchPage(0);
		}
	}
}
