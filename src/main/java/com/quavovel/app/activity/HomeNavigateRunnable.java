/*
 * Runs on the UI thread after a chat login error. It dismisses the loading dialog, opens
 * HomeActivity and finishes RegisterActivity, so registration still reaches the home screen.
 */
package com.quavovel.app.activity;

import android.content.Intent;

class HomeNavigateRunnable implements Runnable {
	final RegisterChatCallback parent;
	HomeNavigateRunnable(RegisterChatCallback parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		if (parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
		}
		Intent mIntent = new Intent(parent.activity, HomeActivity.class);
		parent.activity.startActivity(mIntent);
		parent.activity.finish();
	}
}
