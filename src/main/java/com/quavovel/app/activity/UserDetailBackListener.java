/*
 * Back button handler that finishes the user-detail screen.
 */
package com.quavovel.app.activity;

import android.view.View;

//返回事件监听器
class UserDetailBackListener implements View.OnClickListener{

	final UserDetailActivity activity;
	
	UserDetailBackListener(UserDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
