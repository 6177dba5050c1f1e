/*
 * Ends the flash stage by clearing and resetting its animation, then starts the pulse on the tag's
 * first marker.
 */
package com.quavovel.app.picture;

class FlashRestartTask implements Runnable {
	final FlashAnimListener listener;

	FlashRestartTask(FlashAnimListener flashAnimListener) {
		listener = flashAnimListener;
	}

	@Override
	public void run() {
		listener.view.clearAnimation();
		listener.tag.flashAnim.reset();
		listener.tag.startPulse(listener.tag.firstMarker);
	}
}
