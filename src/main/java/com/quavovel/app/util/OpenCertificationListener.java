/*
 * Click handler for the certification dialog's confirm view. It closes the dialog first, then
 * opens CertificationActivity from the context it was given.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavovel.app.activity.CertificationActivity;
import com.quavovel.app.view.WrapContentDialog;

final class OpenCertificationListener implements View.OnClickListener {

	final WrapContentDialog dialog;
	final Context context;

	OpenCertificationListener(WrapContentDialog dialog,Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		Intent intent = new Intent(this.context, CertificationActivity.class);
		this.context.startActivity(intent);
	}
}
