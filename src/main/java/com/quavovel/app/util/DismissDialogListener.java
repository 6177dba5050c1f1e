/*
 * Click handler that closes its dialog; CertificationHelper attaches it to the dialog's text0
 * view.
 */
package com.quavovel.app.util;

import android.view.View;

import com.quavovel.app.view.WrapContentDialog;

final class DismissDialogListener implements View.OnClickListener {
	final WrapContentDialog dialog;

	DismissDialogListener(WrapContentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
