/*
 * Click handler that closes the edit screen by finishing EditeinfoActivity without setting a
 * result here.
 */
package com.quavovel.app.activity;

import android.view.View;

class EditInfoCancelListener implements View.OnClickListener {

	final EditeinfoActivity activity;

	EditInfoCancelListener(EditeinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
