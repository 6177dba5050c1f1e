/*
 * Click handler that closes the camera menu dialog when it exists; with a null dialog the click
 * does nothing.
 */
package com.quavovel.app.activity;

import android.view.View;

class MydetailDismissClickListener implements android.view.View.OnClickListener {
    final MydetailActivity activity;

    MydetailDismissClickListener(MydetailActivity mydetailactivity) {
        activity = mydetailactivity;
    }

    public void onClick(View view) {
        if(activity.cameraMenuDialog != null)
            activity.cameraMenuDialog.dismiss();
    }
}
