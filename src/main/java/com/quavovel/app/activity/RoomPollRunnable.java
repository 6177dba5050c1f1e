/*
 * On the UI thread, opens the share dialog for the play activity's stream with its title, text and
 * ids. Its extra options are wired to ReportActionCallback.
 */
package com.quavovel.app.activity;

import com.quavovel.app.c.ShareUtils;

class RoomPollRunnable implements Runnable {

    final RoomPollThread parent;

    RoomPollRunnable(RoomPollThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ShareUtils.showShareDialogWithOptions(parent.activity, false, true, parent.activity.streamId,
                parent.activity.shareTitle, parent.activity.liveId, parent.activity.shareText, new ReportActionCallback(RoomPollRunnable.this));
    }
}
