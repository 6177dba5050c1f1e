/*
 * On each change to a watched field, it refreshes the next button and recomputes hasInviteCode
 * from the phone and account fields.
 */
package com.quavovel.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

import android.text.TextUtils;

class RegisterInputWatcher implements TextWatcher {
	final RegisterActivity activity;

	RegisterInputWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateNextButton();
		// The account check below runs last, so hasInviteCode ends true exactly when
		// etLoginAccount is non-empty, whatever etPhone holds.
		if (TextUtils.isEmpty(RegisterActivity.etPhone.getText().toString())) {
			activity.hasInviteCode = false;
		} else if (!TextUtils.isEmpty(RegisterActivity.etPhone.getText()
				.toString())) {
			activity.hasInviteCode = true;
		}
		if(TextUtils.isEmpty(RegisterActivity.etLoginAccount.getText().toString())) {
			activity.hasInviteCode = false;
		} else if(!TextUtils.isEmpty(RegisterActivity.etLoginAccount.getText().toString())) {
			activity.hasInviteCode = true;
		}
	}
}
