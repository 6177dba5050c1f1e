/*
 * Toggles the player's control layout on each touch and schedules a hide 5 seconds after every
 * show.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

//响应触屏事件的监听器，实现播放控件的显示
class VideoTouchListener implements View.OnTouchListener{

	final VideoPlayActivity activity;
	
	VideoTouchListener(VideoPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.controlLayout.getVisibility() == View.VISIBLE){
			activity.controlLayout.setVisibility(View.GONE);
		}else {
			activity.controlLayout.setVisibility(View.VISIBLE);
			
			// 设置隐藏控制界面的Handler
			Handler handler = new Handler();
			// The Handler is created on the thread delivering the touch, so the hide task runs
			// there after 5000 ms.
			handler.postDelayed(new VideoHideControlsTask(this), 5000);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
	
}
