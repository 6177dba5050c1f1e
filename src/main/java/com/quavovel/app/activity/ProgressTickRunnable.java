/*
 * Sends message 17 to the activity's handler and reposts itself every 1000 ms while playing is
 * true, which drives PlayProgressHandler.
 */
package com.quavovel.app.activity;

class ProgressTickRunnable implements Runnable {

    final LivePlayActivity activity;

    ProgressTickRunnable(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(17);
        // Once playing is false the chain ends, and it must be posted again to restart.
        if (activity.playing)
            activity.handler.postDelayed(
                    activity.progressTickRunnable, 1000);
    }
}
