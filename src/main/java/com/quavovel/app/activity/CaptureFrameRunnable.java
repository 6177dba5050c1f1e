/*
 * Asks the streaming manager to capture a frame and gives the result to a FrameSaveCallback bound
 * to a fresh file name.
 */
package com.quavovel.app.activity;

class CaptureFrameRunnable implements Runnable {

    final LiveActivity activity;

    CaptureFrameRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Millisecond timestamp name, e.g. 12345.jpg.
        final String fileName = System.currentTimeMillis() + ".jpg";
        activity.streamingManager.captureFrame(0, 0, new FrameSaveCallback(CaptureFrameRunnable.this, fileName));
    }
}
