/*
 * Ends the pulse stage by clearing and resetting its animation, then starts the bounce on the
 * tag's second marker.
 */
package com.quavovel.app.picture;

class PulseRestartTask implements Runnable {
	final PulseAnimListener listener;

	PulseRestartTask(PulseAnimListener pulseAnimListener) {
		listener = pulseAnimListener;
	}

	@Override
	public void run() {
		listener.view.clearAnimation();
		listener.tag.pulseAnim.reset();
		listener.tag.startBounce(listener.tag.secondMarker);
	}
}
