/*
 * Publish-menu click that starts stream creation through StreamApi and closes the menu dialog at
 * once, without waiting for HomeCreateLiveHandler's response.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.api.StreamApi;

class HomeCreateLiveListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeCreateLiveListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StreamApi.createStreamByUser(activity, true, null,
				new HomeCreateLiveHandler(this));
		activity.publishMenuDialog.dismiss();
	}

}
