/*
 * Runs on a background thread started by StreamingHandler. It asks the activity's streaming
 * manager to start streaming and logs whether that worked.
 */
package com.quavovel.app.pili.pldroid.streaming;

import com.quavovel.app.util.Logger;

class StartStreamingTask implements Runnable {

    final StreamingHandler handler;

    StartStreamingTask(StreamingHandler streaminghandler) {
        this.handler = streaminghandler;
    }

    @Override
    public void run() {
        boolean res = this.handler.activity.streamingManager.startStreaming();
        Logger.debug("res:" + res);
    }
}
