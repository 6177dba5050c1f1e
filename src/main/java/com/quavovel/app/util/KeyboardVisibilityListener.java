/*
 * Detects whether the soft keyboard is showing by comparing the root view's height with the
 * visible window frame on every global layout pass. It notifies registered KeyboardListeners only
 * when that state changes. keyboardOpen remembers the last state so that repeated layouts do not
 * repeat callbacks.
 */
package com.quavovel.app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private int keyboardHeight;

	private final View rootView;

	private final List listeners= new LinkedList();

	private boolean keyboardOpen;
	
	/**
	 * Registers itself with the view tree at construction. keyboardOpen sets the starting state,
	 * so a true value means the first callback can only be a hide.
	 */
	public KeyboardVisibilityListener(View rootView, boolean keyboardOpen){
		this.rootView = rootView;
		this.keyboardOpen = keyboardOpen;
		this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public KeyboardVisibilityListener(View rootView) {
		this(rootView, false);
	}

	private void notifyKeyboardHidden() {
		for (KeyboardListener l : (List<KeyboardListener>)this.listeners) {
			if (l != null)
				l.onKeyboardHidden();
		}
	}

	/**
	 * Records the height before fanning it out; null entries in the list are skipped.
	 */
	private void notifyKeyboardShown(int keyboardHeight) {
		this.keyboardHeight = keyboardHeight;
		for (KeyboardListener l : (List<KeyboardListener>)this.listeners) {
			if (l != null)
				l.onKeyboardShown(keyboardHeight);
		}
	}

	public void addListener(KeyboardListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		this.rootView.getWindowVisibleDisplayFrame(r);
		// a hidden area taller than 100 px is taken as the soft keyboard being shown
		int heightDiff = this.rootView.getRootView().getHeight()
				- (r.bottom - r.top);
		// For example, root height 1920 with a visible frame of 1000 gives 920, so shown is
		// reported once. A difference of exactly 100 leaves the state unchanged.
		if ((!this.keyboardOpen) && (heightDiff > 100)) {
			this.keyboardOpen = true;
			notifyKeyboardShown(heightDiff);
		} else if ((this.keyboardOpen) && (heightDiff < 100)) {
			this.keyboardOpen = false;
			notifyKeyboardHidden();
		}
	}
}
