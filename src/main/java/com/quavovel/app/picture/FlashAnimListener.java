/*
 * When the flash animation ends, schedules a FlashRestartTask on the tag's handler 10 ms later, so
 * the next stage starts after this callback returns.
 */
package com.quavovel.app.picture;

import android.view.animation.Animation;
import android.widget.ImageView;

class FlashAnimListener implements Animation.AnimationListener {
	final TagView tag;
	final ImageView view;

	FlashAnimListener(TagView tag, ImageView view) {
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
		tag.handler.postDelayed(new FlashRestartTask(this), 10);
	}
}
