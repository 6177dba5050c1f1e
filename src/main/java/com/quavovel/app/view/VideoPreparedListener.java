/*
 * Starts playback as soon as the MediaPlayer is prepared, then hides the item's videoLayout.
 */
package com.quavovel.app.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final PostItemView view;
    
    VideoPreparedListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        view.videoLayout.setVisibility(View.GONE);
    }
}
