/*
 * Main-thread handler for the web view screen. Message 1, sent by the page timeout check,
 * dismisses any loading dialog and shows a network error toast. Every message is then passed to
 * the base handler.
 */
package com.quavovel.app.activity;

import android.os.Handler;

import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;

class WebLoadHandler extends Handler {

    final WebViewActivity activity;

    WebLoadHandler(WebViewActivity activity){
        this.activity = activity;
    }


    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what == 1) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            quavovelApplication.showToast(activity.getString(R.string.toast_network_error));
        }
        super.handleMessage(msg);
    }
}
