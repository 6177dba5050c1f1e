/*
 * Timer tick that sends the current second count to the recording handler as message 0.
 */
package com.quavovel.app.activity;

import android.os.Message;

import java.util.TimerTask;

// Represents runnable to help update given progress bar.
class RecordTickTask extends TimerTask {

    final VideoRecordActivity activity;

    RecordTickTask(VideoRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = activity.recordSeconds;

        // The count is incremented only after it has been copied, so the first tick reports 0.
        activity.recordSeconds++;
        activity.handler.sendMessage(msg);
    }
}
