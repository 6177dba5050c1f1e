/*
 * Dispatches messages for the activity's main-looper handler. Message 0 starts streaming on a new
 * background thread and message 1 stops it. Message 7 advances the elapsed-time display and
 * reschedules itself one second later.
 */
package com.quavovel.app.pili.pldroid.streaming;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavovel.app.util.Logger;

class StreamingHandler extends Handler {

    final StreamingBaseActivity activity;

    StreamingHandler(StreamingBaseActivity streamingbaseactivity, Looper looper) {
        super(looper);
        this.activity = streamingbaseactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                (new Thread(new StartStreamingTask(this))).start();
                break;
            case 1:
                if (!this.activity.streamingManager.stopStreaming()) {
                    ;
                }
                break;
            case 7:
                // tick the streaming timer once per second
                this.activity.timerHandler.sendEmptyMessageDelayed(7, 1000L);
                // Because the next tick is queued before the increment, ticking continues until
                // removeMessages or removeCallbacksAndMessages cancels it.
                this.activity.elapsedSeconds += 1L;
                this.activity.updateTimerText();
                break;
            default:
                Logger.error("Invalid message");
        }

    }
}
