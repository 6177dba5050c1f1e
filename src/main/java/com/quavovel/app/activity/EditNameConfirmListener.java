/*
 * Click handler that returns the name input's current text to the calling activity under the
 * "text" extra with RESULT_OK, then finishes EditeNameActivity.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EditNameConfirmListener implements View.OnClickListener {
	final EditeNameActivity activity;

	EditNameConfirmListener(EditeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("text", activity.nameInput.getText().toString());
		// setResult has to come before finish for the result to reach the caller.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
