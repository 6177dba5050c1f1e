/*
 * Once the player is prepared, attaches it to the surface holder saved by
 * SmallVideoSurfaceCallback, starts playback and hides the loading view.
 */
package com.quavovel.app.activity;

import android.media.MediaPlayer;
import android.view.View;

// 视频播放准备完毕回调
class SmallVideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final SmallVideoPlayActivity activity;
	
	SmallVideoPreparedListener(SmallVideoPlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setDisplay(activity.surfaceHolder);
		mp.start();
		
		activity.loadingLayout.setVisibility(View.GONE);
	}

}
