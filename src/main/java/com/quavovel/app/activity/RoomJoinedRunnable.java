/*
 * Runs after the broadcaster joins the room: it logs the join and has ViewerCountUpdater count the
 * broadcaster in.
 */
package com.quavovel.app.activity;

import com.quavovel.app.util.Logger;

class RoomJoinedRunnable implements Runnable {

    final JoinRoomCallback parent;

    RoomJoinedRunnable(JoinRoomCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.debug("join room success : ");
        // Already on the UI thread, so runOnUiThread runs the updater at once.
        parent.activity.runOnUiThread(
                new ViewerCountUpdater(RoomJoinedRunnable.this)
        );
    }
}
