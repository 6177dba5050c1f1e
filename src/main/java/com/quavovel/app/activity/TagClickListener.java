/*
 * Bound to one entry of a tags array. A click copies tags[index] into the activity's tag input, so
 * index must be a valid position in the array.
 */
package com.quavovel.app.activity;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final AddTagActivity activity;
	final String[] tags;
	final int index;
	
	TagClickListener(AddTagActivity activity, String[] tags, int index) {
		this.activity = activity;
		this.tags = tags;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
        activity.tagInput.setText(tags[index]);
	}

}
