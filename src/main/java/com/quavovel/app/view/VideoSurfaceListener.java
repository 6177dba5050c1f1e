/*
 * Ties the item's inline player to its TextureView surface. When the surface becomes available, it
 * is stored on the view and passed to prepareVideo. When the surface is destroyed, any MediaPlayer
 * is stopped, released and cleared. The size and update callbacks only refresh the stored surface.
 */
package com.quavovel.app.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    
    final PostItemView view;
    
    VideoSurfaceListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface,
            int width, int height) {
        view.surfaceTexture = surface;
        view.prepareVideo(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        view.surfaceTexture = surface;
        if (view.mediaPlayer != null) {
            view.mediaPlayer.stop();
            view.mediaPlayer.release();
            // Clearing the field marks that no live player remains for this item.
            view.mediaPlayer = null;
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {
        view.surfaceTexture = surface;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        view.surfaceTexture = surface;
    }
}
