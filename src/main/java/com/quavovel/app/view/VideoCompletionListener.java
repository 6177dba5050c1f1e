/*
 * When inline playback ends, hides the video view, shows the cover and play button again, and then
 * stops the MediaPlayer so the item returns to its idle look.
 */
package com.quavovel.app.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final PostItemView view;
    
    VideoCompletionListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.videoView.setVisibility(View.GONE);
        view.videoCover.setVisibility(View.VISIBLE);
        view.playButton.setVisibility(View.VISIBLE);
        mp.stop();
    }
}
