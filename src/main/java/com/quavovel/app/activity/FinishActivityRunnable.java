/*
 * Closes the streaming activity, and is posted to the UI thread when that activity's chat room is
 * destroyed.
 */
package com.quavovel.app.activity;

class FinishActivityRunnable implements Runnable {

    final RoomChangeListener parent;

    FinishActivityRunnable(RoomChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.finish();
    }
}
