/*
 * Runs on the UI thread after a successful logout: it closes the dialog, finishes the settings
 * screen, opens the register screen and then calls finishAll on the activity stack with
 * HomeActivity.
 */
package com.quavovel.app.activity;

import android.content.Intent;

import com.quavovel.app.ActivityStack;

// UI线程中执行的退出成功事件
class LogoutSuccessTask implements Runnable{

	final LogoutCallback callback;
	
	LogoutSuccessTask(LogoutCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.progressDialog.dismiss();
		callback.settingActivity.finish();
		callback.settingActivity.startActivity(new Intent(callback.settingActivity, RegisterActivity.class));
		ActivityStack.getInstance().finishAll(HomeActivity.class);
	}

}
