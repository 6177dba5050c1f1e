/*
 * Forwards a tag's touch-down, with screen-absolute raw coordinates, to the overlay's
 * onTagTouchDown; other actions are ignored. It always returns false, so the event is never
 * consumed here and other touch handling on the tag still runs.
 */
package com.quavovel.app.picture;

import android.view.MotionEvent;
import android.view.View;

import com.quavovel.app.customview.MyImageViewDrawableOverlay;

class TagDragListener implements View.OnTouchListener {
	final PictureTagLayout layout;
	final MyImageViewDrawableOverlay overlay;
	final TagView tag;

	TagDragListener(PictureTagLayout pic, MyImageViewDrawableOverlay overlay,
			TagView tv) {
		super();
		layout = pic;
		this.overlay = overlay;
		tag = tv;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			overlay.onTagTouchDown(tag, event.getRawX(),
					event.getRawY());
			break;
		default:
			break;
		}
		return false;
	}
}
