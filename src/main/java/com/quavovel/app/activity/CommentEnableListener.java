/*
 * Click handler that only sets the post detail activity's pendingFocus flag; it does not move
 * focus itself.
 */
package com.quavovel.app.activity;

import android.view.View;

class CommentEnableListener implements View.OnClickListener {
	
	final PostdetailActivity activity;
	
	CommentEnableListener(PostdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pendingFocus = true;
	}
	
}
