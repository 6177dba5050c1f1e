// Stands in for com.pili.pldroid.streaming.FrameCapturedCallback of PLDroidCameraStreaming: receives a captured frame.
package com.pili.pldroid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {
    void onFrameCaptured(Bitmap bitmap);
}
