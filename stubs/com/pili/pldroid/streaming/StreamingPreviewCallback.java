// Stands in for com.pili.pldroid.streaming.StreamingPreviewCallback of PLDroidCameraStreaming (not on Maven
// Central): sees each camera preview frame.
package com.pili.pldroid.streaming;

import android.hardware.Camera;

public interface StreamingPreviewCallback extends Camera.PreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height);
}
