/*
 * Click handler that closes the certification screen's result dialog if one exists; with no dialog
 * set, a click does nothing.
 */
package com.quavovel.app.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final CertificationActivity activity;
    DismissClickListener(CertificationActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.resultDialog != null) {
            activity.resultDialog.dismiss();
        }
    }
}
