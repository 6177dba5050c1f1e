/*
 * Confirm callback for deleting a department entry on the publish screen. After the base confirm
 * handling, it removes the captured TextView from roomLayout and its text from rooms.
 */
package com.quavovel.app.activity;

import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class DepartmentDeleteDialogListener extends DialogCallback {
	
	final DepartmentDeleteListener outer;
	
	DepartmentDeleteDialogListener(DepartmentDeleteListener outer, DialogHelper helper) {
		super(helper);
		this.outer = outer;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		outer.activity.roomLayout.removeView(outer.view);
		// Uses the view's full text as the key, so the rooms entry must equal the displayed text
		// exactly.
		outer.activity.rooms.remove(outer.view.getText().toString());
	}
	
}
