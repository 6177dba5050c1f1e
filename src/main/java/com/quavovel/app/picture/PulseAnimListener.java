/*
 * When the pulse animation ends, schedules a PulseRestartTask 10 ms later on the tag's handler,
 * keeping the flash, pulse, bounce cycle going.
 */
package com.quavovel.app.picture;

import android.view.animation.Animation;
import android.widget.ImageView;

class PulseAnimListener implements Animation.AnimationListener {
	final TagView tag;
	final ImageView view;

	PulseAnimListener(TagView tag, ImageView view) {
		super();
		this.tag = tag;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		tag.handler.postDelayed(new PulseRestartTask(this), 10);
	}
}
