/*
 * Finishes the small-video screen as soon as playback reaches the end, so the clip plays once and
 * the screen closes.
 */
package com.quavovel.app.activity;

import android.media.MediaPlayer;

// 视频播放完毕的回调
class SmallVideoCompletionListener implements MediaPlayer.OnCompletionListener{

	final SmallVideoPlayActivity activity;
	
	SmallVideoCompletionListener(SmallVideoPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finish();
	}

}
