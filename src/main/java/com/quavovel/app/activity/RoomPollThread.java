/*
 * Background thread whose only work is to post RoomPollRunnable to the UI thread, so the share
 * dialog opens there.
 */
package com.quavovel.app.activity;

class RoomPollThread extends Thread {

    final LivePlayActivity activity;

    RoomPollThread(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable target does nothing.
        super.run();
        try {
            activity.runOnUiThread(
                    new RoomPollRunnable(RoomPollThread.this)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
