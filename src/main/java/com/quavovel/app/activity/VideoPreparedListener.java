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
        // Runs once the player is prepared. It hides loading, shows the duration, restores a
        // saved position and starts playing, then starts the progress helper.
        activity.loadingLayout.setVisibility(View.GONE);
        int duration = (int) activity.videoView.getDuration();
        activity.currentTimeText.setText(activity.formatTime(duration));
        // Zero or negative skips the seek.
        if(VideoPlayActivity.playPosition > 0) {
            activity.videoView.seekTo(VideoPlayActivity.playPosition);
        }
        activity.videoView.start();
        new Thread(activity.playbackHelper).start();
    }
}
