/*
 * Click handler that clears pendingFocus, focuses the post detail comment input and toggles the
 * soft keyboard.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentFocusListener implements View.OnClickListener {
	
	final PostdetailActivity activity;
	
	CommentFocusListener(PostdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pendingFocus = false;
		activity.commentInput.requestFocus();
		activity.commentInput.setFocusable(true);
		// Toggling shows the keyboard when it is hidden and hides it when it is shown.
		activity.inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
}
