/*
 * Broadcast receiver for a LivePostdetailActivity. An intent whose boolean extra finish is true
 * closes the activity; any other intent, including one without the extra, reloads its comments.
 */
package com.quavovel.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LivePostdetailReceiver extends BroadcastReceiver {
    final LivePostdetailActivity activity;

    LivePostdetailReceiver(LivePostdetailActivity livepostdetailactivity) {
        activity = livepostdetailactivity;
    }

    public void onReceive(Context context, Intent intent) {
        boolean flag = intent.getBooleanExtra("finish", false);
        if (flag) {
            activity.finish();
        } else {
            activity.loadComments();
        }
    }
}
