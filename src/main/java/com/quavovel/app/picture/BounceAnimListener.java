/*
 * Keeps the tag's animation cycle going: when the bounce animation ends, it schedules a
 * BounceRestartTask on the tag's handler 10 ms later, which hands control back to the flash stage.
 */
package com.quavovel.app.picture;

import android.view.animation.Animation;
import android.widget.ImageView;

class BounceAnimListener implements Animation.AnimationListener {
	final TagView tag;
	final ImageView view;

	BounceAnimListener(TagView tag, ImageView view) {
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
		tag.handler.postDelayed(new BounceRestartTask(this), 10);
	}
}
