/*
 * Deletes a tag once the user confirms: onConfirm runs the base confirm handling, then removes
 * whatever view PictureTagLayout.selectedTag holds at that moment.
 */
package com.quavovel.app.picture;

import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class TagDeleteCallback extends DialogCallback {
	final PictureTagLayout layout;

	TagDeleteCallback(PictureTagLayout pic, DialogHelper dialogHelper) {
		super(dialogHelper);
		layout = pic;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		layout.removeView(layout.selectedTag);
	}
}
