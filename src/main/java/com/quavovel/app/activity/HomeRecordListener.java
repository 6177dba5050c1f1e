/*
 * Publish-menu click that opens VideoRecordActivity and then closes the menu dialog if it exists.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

class HomeRecordListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeRecordListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VideoRecordActivity.class);
		activity.startActivity(intent);
		if (activity.publishMenuDialog != null) {
			activity.publishMenuDialog.dismiss();
		}
	}

}
