/*
 * Click listener that closes the post detail activity it was built with, whichever view was
 * clicked.
 */
package com.quavovel.app.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final LivePostdetailActivity activity;

    FinishClickListener(LivePostdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
