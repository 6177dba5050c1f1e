/*
 * Click handler that closes the home publish menu dialog and does nothing if the dialog has not
 * been created.
 */
package com.quavovel.app.activity;

import android.view.View;

class HomeDismissListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeDismissListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.publishMenuDialog != null)
			activity.publishMenuDialog.dismiss();
	}

}
