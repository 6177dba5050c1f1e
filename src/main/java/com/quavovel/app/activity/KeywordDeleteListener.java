/*
 * Click handler that asks for confirmation before deleting a keyword. Confirming runs
 * KeywordDeleteDialogListener, which removes the captured TextView and its tag.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.view.DialogHelper;

class KeywordDeleteListener implements View.OnClickListener {
	
	final PublishActivity activity;
	final TextView view;
	
	KeywordDeleteListener(PublishActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// A new DialogHelper and callback are built per click and bound to this listener's view.
		DialogHelper.createConfirmDialog(activity, true, null, "是否删除关键词？", true, new KeywordDeleteDialogListener(this, new DialogHelper()));
	}
	
}
