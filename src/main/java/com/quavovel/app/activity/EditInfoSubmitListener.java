package com.quavovel.app.activity;

import android.view.View;

class EditInfoSubmitListener implements View.OnClickListener {
	final EditeinfoActivity activity;

	EditInfoSubmitListener(EditeinfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Passes the click straight to the activity's submitEdit().
	 */
	@Override
	public void onClick(View v){
		activity.submitEdit();
	}

}
