/*
 * Text watcher for EditeinfoActivity's input field that shows confirmView once the field holds
 * text.
 */
package com.quavovel.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class EditInfoTextWatcher implements TextWatcher {
	final EditeinfoActivity activity;

	EditInfoTextWatcher(EditeinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Edit types 1, 2 and 3 all show confirmView when the field is non-empty. Nothing here
		// hides it again, so clearing the text leaves it visible. Other types do nothing.
		switch (activity.editType) {
		case 1:
			if (!activity.infoEditText.getText().toString().isEmpty()) {
				activity.confirmView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
		case 3:
			if (!activity.infoEditText.getText().toString().isEmpty()) {
				activity.confirmView.setVisibility(View.VISIBLE);
			}

			break;
		}
	}
}
