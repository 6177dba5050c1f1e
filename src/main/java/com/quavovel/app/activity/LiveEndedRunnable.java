/*
 * Runs on the UI thread when the played room is destroyed: it shows a live-ended toast and closes
 * the player activity.
 */
package com.quavovel.app.activity;

import com.quavovel.app.quavovelApplication;

class LiveEndedRunnable implements Runnable {

    final PlayRoomChangeListener parent;

    LiveEndedRunnable(PlayRoomChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        quavovelApplication.showToast("直播结束");
        parent.activity.finish();
    }
}
