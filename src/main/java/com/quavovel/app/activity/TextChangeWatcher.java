/*
 * Text watcher on the certification form that enables the submit button. The button is enabled
 * when photos exist, or when the name, hospital and mobile fields are all non-empty.
 */
package com.quavovel.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {

    final CertificationActivity activity;

    TextChangeWatcher(CertificationActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This check only ever enables the button; clearing a field later leaves it enabled.
        if(!activity.photoPaths.isEmpty() || (!TextUtils.isEmpty(activity.nameInput.getText()) && !TextUtils.isEmpty(activity.hospitalInput.getText()) && !TextUtils.isEmpty(activity.mobileInput.getText()))) {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
