/*
 * UI-thread task that makes HomeActivity's unread badge visible; HomeFragmentListener posts it
 * after a load.
 */
package com.quavovel.app.activity;

import android.view.View;

class HomeShowTabRunnable implements Runnable {
	final HomeFragmentListener listener;

	HomeShowTabRunnable(HomeFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.unreadBadge.setVisibility(View.VISIBLE);
	}
}
