/*
 * When Vitamio playback ends, resets the player screen: the button shows the play icon, isPaused
 * and firstPlay are set, the progress bar returns to 0 and the time text shows formatTime(0).
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import io.vov.vitamio.MediaPlayer;

// 视频播放完毕
class VideoCompletionListener implements MediaPlayer.OnCompletionListener{

	final VideoPlayActivity activity;
	
	VideoCompletionListener(VideoPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
		activity.isPaused = true;
		activity.firstPlay = true;
		activity.progressBar.setProgress(0);
		activity.totalTimeText.setText(activity.formatTime(0));
	}

}
