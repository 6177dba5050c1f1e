/*
 * Switches the streaming manager to the other camera each time it runs, and keeps no state of its
 * own.
 */
package com.quavovel.app.activity;

class SwitchCameraRunnable implements Runnable {

    final LiveActivity activity;

    SwitchCameraRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.streamingManager.switchCamera();
    }
}
