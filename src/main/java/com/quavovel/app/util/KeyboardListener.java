/*
 * Callbacks from KeyboardVisibilityListener when the soft keyboard appears, with its pixel height,
 * or disappears.
 */
package com.quavovel.app.util;

public abstract interface KeyboardListener {
	public abstract void onKeyboardShown(int height);

	public abstract void onKeyboardHidden();
}
