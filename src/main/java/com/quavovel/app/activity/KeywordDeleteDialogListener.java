package com.quavovel.app.activity;

import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class KeywordDeleteDialogListener extends DialogCallback {
	
	final KeywordDeleteListener outer;
	
	KeywordDeleteDialogListener(KeywordDeleteListener outer, DialogHelper helper) {
		super(helper);
		this.outer = outer;
	}

	/**
	 * Removes the view, then the tag it shows (the view's text without its leading "#").
	 */
	@Override
	public void onConfirm() {
		super.onConfirm();
		outer.activity.tagLayout.removeView(outer.view);
		outer.activity.tags.remove(outer.view.getText().toString().substring(1));
	}
	
}
