/*
 * Closes the small-video screen by finishing its activity when the close button is tapped.
 */
package com.quavovel.app.activity;

import android.view.View;

//关闭按钮
class SmallVideoCloseListener implements View.OnClickListener{

	final SmallVideoPlayActivity activity;
	
	SmallVideoCloseListener(SmallVideoPlayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
