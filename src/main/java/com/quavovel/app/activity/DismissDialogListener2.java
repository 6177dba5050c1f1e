package com.quavovel.app.activity;

import android.view.View;

class DismissDialogListener2 implements View.OnClickListener
{
	final CertificationActivity activity;

	DismissDialogListener2(CertificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		// There is no null check, so optionsDialog must exist before this listener can fire.
		activity.optionsDialog.dismiss();
	}

}
