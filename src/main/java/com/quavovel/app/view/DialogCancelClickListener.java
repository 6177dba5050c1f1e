/*
 * Cancel-button handler: it dismisses the dialog first, then calls onCancel when a callback was
 * given, so a null callback just closes the dialog.
 */
package com.quavovel.app.view;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final DialogCallback callback;
    final WrapContentDialog dialog;

    DialogCancelClickListener(WrapContentDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onCancel();
        }

    }
}
