// Stands in for com.pili.pldroid.streaming.SurfaceTextureCallback of PLDroidCameraStreaming: the preview's GL
// surface and a hook that may process each frame's texture.
package com.pili.pldroid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int texWidth, int texHeight);
}
