/*
 * Caps AddTagActivity's tag input at a measured length of 12 by deleting characters just before
 * the cursor until measureLength allows the text. The watcher is detached while it edits, then the
 * cursor is restored and the watcher reattached.
 */
package com.quavovel.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TagLengthWatcher implements TextWatcher {
	private int selectionStart;
	private int selectionEnd;
	
	final AddTagActivity activity;

	TagLengthWatcher(AddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = activity.tagInput.getSelectionStart();
		selectionEnd = activity.tagInput.getSelectionEnd();
		// 先去掉监听器，否则会出现栈溢出
		activity.tagInput.removeTextChangedListener(activity.tagWatcher);
		// If a typed character makes the text measure 13, one pass removes that character and
		// moves both cursor ends back by one.
		while (activity.measureLength(s.toString()) > 12) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.tagInput.setSelection(selectionStart);
		activity.tagInput.addTextChangedListener(activity.tagWatcher);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}		
}
