/*
 * Click handler that finishes EditeNameActivity without setting a result here.
 */
package com.quavovel.app.activity;

import android.view.View;

class EditNameCancelListener implements View.OnClickListener {
	final EditeNameActivity activity;

	EditNameCancelListener(EditeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
