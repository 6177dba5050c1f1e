/*
 * Posted to the UI thread by onStateChanged, it logs the activity's status text as it stands when
 * it runs, not as it was when posted.
 */
package com.quavovel.app.pili.pldroid.streaming;

import com.quavovel.app.util.Logger;

class StatusRunnable implements Runnable {

    final StreamingBaseActivity activity;

    StatusRunnable(StreamingBaseActivity streamingbaseactivity) {
        this.activity = streamingbaseactivity;
    }

    @Override
    public void run() {
        Logger.info(activity.statusText);
    }
}
