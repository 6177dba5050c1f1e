/*
 * Load callback that, once loading finishes, posts HomeShowTabRunnable with runOnUiThread, so the
 * badge is always changed on the UI thread whichever thread reports the load.
 */
package com.quavovel.app.activity;

import com.quavovel.app.fragment.LoadCallback;

class HomeFragmentListener implements LoadCallback {
	final HomeActivity activity;

	HomeFragmentListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded() {
		activity.runOnUiThread(new HomeShowTabRunnable(this));
	}
}
