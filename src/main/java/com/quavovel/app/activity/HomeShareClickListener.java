/*
 * Publish-menu click that takes the intent given at construction, sets its action to
 * PictrueEditActivity.ACTION_LOCAL, starts it and closes the menu dialog.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

class HomeShareClickListener implements View.OnClickListener {

	final HomeActivity activity;
	final Intent intent;

	HomeShareClickListener(HomeActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		// The action is set on the stored intent itself, so each click changes and reuses that
		// same object.
		intent.setAction(PictrueEditActivity.ACTION_LOCAL);
		activity.startActivity(intent);
		activity.publishMenuDialog.dismiss();
	}

}
