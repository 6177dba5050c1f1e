/*
 * UI-thread runnable that VideoProgressTask posts on each tick, holding a reference to that task.
 */
package com.quavovel.app.activity;

class VideoProgressUpdateTask implements Runnable{

	final VideoProgressTask task;
	
	VideoProgressUpdateTask(VideoProgressTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
	}

}
