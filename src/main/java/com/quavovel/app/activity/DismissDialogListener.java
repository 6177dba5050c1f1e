/*
 * On click, closes the activity's camera menu dialog, which must already exist when the click
 * arrives.
 */
package com.quavovel.app.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{
	final MydetailActivity activity;
	
	DismissDialogListener(MydetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cameraMenuDialog.dismiss();
	}
}
