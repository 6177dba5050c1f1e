/*
 * Ends the bounce stage by clearing and resetting its animation, then starts the flash on the
 * tag's icon.
 */
package com.quavovel.app.picture;

class BounceRestartTask implements Runnable {
	final BounceAnimListener listener;

	@Override
	public void run() {
		listener.view.clearAnimation();
		listener.tag.bounceAnim.reset();
		listener.tag.startFlash(listener.tag.iconView);
	}

	BounceRestartTask(BounceAnimListener bounceAnimListener) {
		listener = bounceAnimListener;
	}
}
