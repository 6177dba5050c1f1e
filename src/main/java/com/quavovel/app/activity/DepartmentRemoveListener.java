/*
 * Click handler that asks for confirmation before deleting a department. Confirming runs
 * DepartmentRemoveDialogListener for the TextView captured here.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.view.DialogHelper;

class DepartmentRemoveListener implements View.OnClickListener {
	
	final PublishActivity activity;
	final TextView view;
	
	DepartmentRemoveListener(PublishActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// A new DialogHelper and callback are created on each click and tied to this listener's
		// view.
		DialogHelper.createConfirmDialog(activity, true, null, "是否删除此科室？", true, new DepartmentRemoveDialogListener(this, new DialogHelper()));
	}
	
}
