/*
 * Hides the player's control layout; VideoTouchListener posts this task to run 5 seconds after it
 * shows the controls.
 */
package com.quavovel.app.activity;

import android.view.View;

//隐藏控制界面的任务
class VideoHideControlsTask implements Runnable{

	final VideoTouchListener listener;
	
	VideoHideControlsTask(VideoTouchListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.controlLayout.setVisibility(View.GONE);
	}

}
