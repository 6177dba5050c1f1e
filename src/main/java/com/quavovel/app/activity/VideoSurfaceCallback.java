/*
 * Surface callbacks for the video view. When the surface is destroyed while playing and not ready,
 * it saves the position, pauses and marks the screen as paused. When a surface is created for a
 * paused screen, it restarts the download and shows the play icon.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayActivity activity;

    VideoSurfaceCallback(VideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This checks the isPaused flag that surfaceDestroyed sets.
        if(activity.isPaused) {
            activity.startDownload();
            activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(activity.isReady == false && activity.videoView.isPlaying()) {
            VideoPlayActivity.playPosition = (int) activity.videoView.getCurrentPosition();
            activity.videoView.pause();
            activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
            activity.isPaused = true;
        }
    }
}
