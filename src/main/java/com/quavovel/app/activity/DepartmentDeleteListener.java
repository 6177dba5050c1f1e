/*
 * Click handler that asks for confirmation before deleting a department. Confirming runs
 * DepartmentDeleteDialogListener for the TextView captured here.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.view.DialogHelper;

class DepartmentDeleteListener implements View.OnClickListener {
	
	final PublishActivity activity;
	final TextView view;
	
	DepartmentDeleteListener(PublishActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// Each click builds a new DialogHelper and callback, both bound to this listener's view.
		DialogHelper.createConfirmDialog(activity, true, null, "是否删除此科室？", true, new DepartmentDeleteDialogListener(this, new DialogHelper()));
	}
	
}
