package com.quavovel.app.activity;

import android.view.View;

class EditInfoSaveListener implements View.OnClickListener {
	final EditeinfoActivity activity;

	EditInfoSaveListener(EditeinfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Passes the click straight to the activity's SwitchPush().
	 */
	@Override
	public void onClick(View v) {
		activity.SwitchPush();
	}

}
