/*
 * Timer tick for the player that posts a VideoProgressUpdateTask to the UI thread on every run.
 */
package com.quavovel.app.activity;

import java.util.TimerTask;

//计时器
class VideoProgressTask extends TimerTask{

	final VideoPlayActivity activity;
	
	VideoProgressTask(VideoPlayActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// At full buffering the timer and this task are cancelled, so this tick's post is the last
		// one.
		if(activity.videoView.getBufferPercentage() == 100){
			activity.progressTimer.cancel();
			activity.progressTask.cancel();
		}
		activity.runOnUiThread(new VideoProgressUpdateTask(this));
	}

}
