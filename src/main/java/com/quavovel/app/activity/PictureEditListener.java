/*
 * Selection callback for the picture edit screen; onItemSelected ignores the Counter it receives,
 * so registering this listener changes nothing.
 */
package com.quavovel.app.activity;

import com.quavovel.app.model.Counter;
import com.quavovel.app.util.SelectionListener;

class PictureEditListener implements SelectionListener {
	
	final PictrueEditActivity activity;
	
	PictureEditListener(PictrueEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(Counter counter) {
		
	}
	
}
