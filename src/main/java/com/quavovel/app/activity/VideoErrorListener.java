/*
 * On a Vitamio playback error, logs the what code, sets isReady, finishes the player screen and
 * shows an error toast, then returns false.
 */
package com.quavovel.app.activity;

import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.Logger;

import io.vov.vitamio.MediaPlayer;

// 视频加载失败
class VideoErrorListener implements MediaPlayer.OnErrorListener{

	final VideoPlayActivity activity;
	
	VideoErrorListener(VideoPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("视频出错"+what);
		activity.isReady = true;
		activity.finish();
		quavovelApplication.showToast("播放视频出错");
		return false;
	}

}
