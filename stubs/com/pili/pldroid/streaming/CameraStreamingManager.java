// Stands in for com.pili.pldroid.streaming.CameraStreamingManager of PLDroidCameraStreaming (camera capture and
// RTMP publishing; not on Maven Central). There is no camera or streaming server here: it reports the states the
// live screens wait for (on resume: -1 preparing, 0 ready, 8 torch support; startStreaming: 2 connected,
// 3 streaming; stopStreaming: 4 stopped; switchCamera: 7 with the camera id) and captures frames by drawing
// the preview frame into a bitmap.
package com.pili.pldroid.streaming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.pili.pldroid.streaming.widget.AspectFrameLayout;

import java.util.List;

public class CameraStreamingManager {
    public enum EncodingType {
        SW_VIDEO_WITH_SW_AUDIO_CODEC, SW_VIDEO_CODEC
    }

    public interface StreamingStateListener {
        void onStateChanged(int state, Object extra);

        boolean onStateHandled(int state, Object extra);
    }

    public interface StreamingSessionListener {
        Camera.Size onPreviewSizeSelected(List list);

        boolean onRecordAudioFailedHandled(int code);

        boolean onRestartStreamingHandled(int code);
    }

    static final int STATE_PREPARING = -1;
    static final int STATE_READY = 0;
    static final int STATE_CONNECTED = 2;
    static final int STATE_STREAMING = 3;
    static final int STATE_SHUTDOWN = 4;
    static final int STATE_CAMERA_SWITCHED = 7;
    static final int STATE_TORCH_INFO = 8;

    private final AspectFrameLayout previewFrame;
    private StreamingProfile profile;
    private int cameraId;
    private StreamingStateListener stateListener;
    private boolean ready;
    private boolean streaming;

    public CameraStreamingManager(Context context, AspectFrameLayout previewFrame, GLSurfaceView preview, EncodingType type) {
        this.previewFrame = previewFrame;
    }

    public void onPrepare(CameraStreamingSetting setting, StreamingProfile profile) {
        cameraId = setting.cameraId;
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        stateListener = listener;
    }

    /**
     * This setter and the surface texture and session listener setters drop their argument, so
     * none of these callbacks is ever called here, unlike the real manager, which hands them each
     * preview frame and its surface and size choices.
     */
    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void updateEncodingType(EncodingType type) {
    }

    public void notifyActivityOrientationChanged() {
    }

    private void report(int state, Object extra) {
        if (stateListener != null) {
            stateListener.onStateChanged(state, extra);
        }
    }

    public void onResume() {
        // All three states reach the listener at once, on the thread that calls onResume, unlike
        // the real manager, which reports them later from its own threads once the camera has
        // opened.
        report(STATE_PREPARING, null);
        ready = true;
        report(STATE_READY, null);
        report(STATE_TORCH_INFO, Boolean.FALSE);
    }

    public void onPause() {
        streaming = false;
        ready = false;
    }

    public void onDestroy() {
        onPause();
        stateListener = null;
    }

    /** false unless ready (resumed) and given a stream to publish. */
    public boolean startStreaming() {
        synchronized (this) {
            if (!ready || profile == null || profile.stream == null || streaming) {
                return false;
            }
            streaming = true;
        }
        report(STATE_CONNECTED, null);
        report(STATE_STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        synchronized (this) {
            if (!streaming) {
                return false;
            }
            streaming = false;
        }
        report(STATE_SHUTDOWN, null);
        return true;
    }

    public void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        report(STATE_CAMERA_SWITCHED, cameraId);
    }

    /** There is no torch here. */
    public void turnLightOn() {
    }

    public void turnLightOff() {
    }

    /** A width or height of 0 takes the preview's own (640x360 while it has no size yet). */
    public void captureFrame(int width, int height, FrameCapturedCallback callback) {
        int w = width > 0 ? width : previewFrame.getWidth() > 0 ? previewFrame.getWidth() : 640;
        int h = height > 0 ? height : previewFrame.getHeight() > 0 ? previewFrame.getHeight() : 360;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (previewFrame.getWidth() > 0 && previewFrame.getHeight() > 0) {
            Canvas canvas = new Canvas(frame);
            canvas.scale((float) w / previewFrame.getWidth(), (float) h / previewFrame.getHeight());
            previewFrame.draw(canvas);
        }
        callback.onFrameCaptured(frame);
    }
}
