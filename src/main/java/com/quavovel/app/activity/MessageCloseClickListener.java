/*
 * Click handler that finishes the MessageActivity it was built with, closing that screen.
 */
package com.quavovel.app.activity;

import android.view.View;

class MessageCloseClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    MessageCloseClickListener(MessageActivity messageactivity) {
        activity = messageactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
