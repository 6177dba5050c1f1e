/*
 * State callback that reloads the post detail screen on every state change, whatever the state
 * value.
 */
package com.quavovel.app.activity;

import com.quavovel.app.util.BaseListener;
import com.quavovel.app.util.PostUtils;

class PostdetailCallback extends BaseListener {
	
	final PostdetailActivity activity;
	
	PostdetailCallback(PostdetailActivity activity, PostUtils postUtils) {
		super(postUtils);
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		activity.reloadPost();
	}
	
}
