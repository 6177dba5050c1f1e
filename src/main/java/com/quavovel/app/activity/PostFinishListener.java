/*
 * Click handler that closes the post detail screen by finishing its activity.
 */
package com.quavovel.app.activity;

import android.view.View;

class PostFinishListener implements View.OnClickListener {
	
	final PostdetailActivity activity;
	
	PostFinishListener(PostdetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();		
	}
	
}
