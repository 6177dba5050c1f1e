/*
 * Handles the share dialog's extra options for the play activity, reached through RoomPollRunnable
 * and then RoomPollThread. Option 1 bookmarks the live, and option 3 opens the report screen.
 */
package com.quavovel.app.activity;

import android.content.Intent;

import com.quavovel.app.api.BookmarkApi;
import com.quavovel.app.c.ShareDialogListener;

class ReportActionCallback extends ShareDialogListener {

    final RoomPollRunnable parent;

    ReportActionCallback(RoomPollRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onOption1Click() {
        // Bookmarks by liveId and streamId, and CollectResultHandler shows the outcome toast.
        BookmarkApi.addLive(parent.parent.activity, parent.parent.activity.liveId, parent.parent.activity.streamId,
                new CollectResultHandler(ReportActionCallback.this));
    }

    @Override
    public void onOption3Click() {
        // The report screen receives the stream's id, name and content as extras.
        Intent intent2 = new Intent(parent.parent.activity, ReportActivity.class);
        intent2.putExtra("id", parent.parent.activity.streamId);
        intent2.putExtra("name", parent.parent.activity.streamName);
        intent2.putExtra("content", parent.parent.activity.streamContent);
        parent.parent.activity.startActivity(intent2);
    }
}
