package com.quavovel.app.activity;

import android.view.View;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

class VideoPreparedListener implements OnPreparedListener {

    final VideoPlayActivity activity;

    VideoPreparedListener(VideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once the player is prepared. It hides loading, shows the duration and restores a
        // saved position, then starts the progress helper.
        activity.loadingLayout.setVisibility(View.GONE);
        int duration = (int) activity.videoView.getDuration();
        activity.currentTimeText.setText(activity.formatTime(duration));
        // Zero or negative skips the seek.
        if(VideoPlayActivity.playPosition > 0) {
            activity.videoView.seekTo(VideoPlayActivity.playPosition);
        }
        new Thread(activity.playbackHelper).start();
    }
}
