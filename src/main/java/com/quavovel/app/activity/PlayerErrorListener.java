/*
 * On a player error, logs the first error code, closes the play activity and shows a
 * playback-error toast. i1 is not read.
 */
package com.quavovel.app.activity;

import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import io.vov.vitamio.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final LivePlayActivity activity;

    PlayerErrorListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Logger.error("视频出错" + i);
        activity.finish();
        quavovelApplication.showToast("播放视频出错");
        return false;
    }
}
