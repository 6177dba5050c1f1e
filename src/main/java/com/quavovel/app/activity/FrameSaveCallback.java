/*
 * Receives a captured frame from the streaming SDK, keeps it in the bitmap field and starts a new
 * thread that writes it to fileName.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;

import com.pili.pldroid.streaming.FrameCapturedCallback;

class FrameSaveCallback implements FrameCapturedCallback {

    /**
     * Shared with SaveFrameRunnable, which recycles the bitmap and sets it back to null after the
     * save.
     */
    Bitmap bitmap;
    final CaptureFrameRunnable parent;
    final String fileName;

    FrameSaveCallback(CaptureFrameRunnable parent, String fileName) {
        this.parent = parent;
        this.fileName = fileName;
    }

    @Override
    public void onFrameCaptured(Bitmap srcBitmap) {
        bitmap = srcBitmap;
        new Thread(
                new SaveFrameRunnable(FrameSaveCallback.this)
        ).start();
    }
}
