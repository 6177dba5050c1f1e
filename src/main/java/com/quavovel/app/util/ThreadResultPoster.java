/*
 * Applies a BitmapLoadThread's result on the loader's Handler thread, so view changes and queue
 * bookkeeping happen on one thread. It clears the loading animation first. It shows and caches the
 * bitmap only if the view's queued request still has this cache key, and it re-queues a failed
 * first attempt once. It always frees the thread slot and starts the next download.
 */
package com.quavovel.app.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ThreadResultPoster implements Runnable {

	final BitmapLoadThread loadThread;
	
	ThreadResultPoster(BitmapLoadThread loadThread){
		this.loadThread = loadThread;
	}
	
	@Override
	public void run() {
		
		if (loadThread.request.animate && loadThread.request.view instanceof ImageView) {
			((ImageView) loadThread.request.view).setAnimation(null);
		}
		// A mismatch means the view has since been given a new request; that request stays queued
		// and is started by processThreadQueue below.
		if (loadThread.loader.threadQueue.containsKey(loadThread.request.view) && ((ImageRequest) loadThread.loader.threadQueue.get(loadThread.request.view)).cacheKey().equals(loadThread.request.cacheKey())) {
			loadThread.loader.threadQueue.remove(loadThread.request.view);
			if (loadThread.bitmap != null) {
				// CENTER_CROP replaces the CENTER scale type that startThread set for the spinner.
				if (loadThread.request.view instanceof ImageView) {
					((ImageView) loadThread.request.view).setScaleType(ImageView.ScaleType.CENTER_CROP);
					((ImageView) loadThread.request.view).setImageBitmap(loadThread.bitmap);
				} else {
					loadThread.request.view.setBackgroundDrawable(new BitmapDrawable(loadThread.bitmap));
				}
				if (loadThread.bitmap.getWidth() > (int) AppUtils.dipToPx(ImageLoader2.context, 250f)) {
					loadThread.request.view.startAnimation(ImageLoader2.createAlphaAnimation(350, 0f, 1f));
				}
				loadThread.loader.putCachedBitmap(loadThread.request.cacheKey(), loadThread.bitmap);
			} else if (loadThread.request.retryCount == 0) {
				loadThread.request.retryCount++;
				loadThread.loader.threadQueue.put(loadThread.request.view, loadThread.request);
			}
		}
		loadThread.loader.runningThreads--;
		loadThread.loader.processThreadQueue();
	}

}
