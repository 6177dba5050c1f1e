/*
 * Keeps the activity's surfaceHolder current for SmallVideoPreparedListener, and stops and
 * releases the player when the surface goes away.
 */
package com.quavovel.app.activity;

import android.view.SurfaceHolder;

// SurfaceView的回调
class SmallVideoSurfaceCallback implements SurfaceHolder.Callback{
	
	final SmallVideoPlayActivity activity;
	
	SmallVideoSurfaceCallback(SmallVideoPlayActivity activity){
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		activity.surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check and the reset to null make a second destroy, or a destroy before any
		// player exists, do nothing.
		if(activity.mediaPlayer != null) {
			activity.mediaPlayer.stop();
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
		}
	}

}
