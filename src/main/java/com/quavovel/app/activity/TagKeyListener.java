/*
 * Key listener for the add tag screen that consumes no keys: returning false passes every key
 * event on to default handling.
 */
package com.quavovel.app.activity;

import android.view.KeyEvent;
import android.view.View;

class TagKeyListener implements View.OnKeyListener {
	
	final AddTagActivity activity;
	
	TagKeyListener(AddTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View view, int key, KeyEvent event) {
		return false;
	}
	
}
