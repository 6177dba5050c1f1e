package com.quavovel.app.activity;

import android.view.View;

/**
 * A click here also closes RegisterActivity's avatar picker dialog, and it skips the call when the
 * dialog is null.
 */
class RegisterPopupDismissListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	RegisterPopupDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.avatarPickerDialog != null)
			activity.avatarPickerDialog.dismiss();
	}
}
