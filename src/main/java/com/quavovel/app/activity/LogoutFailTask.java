/*
 * Runs on the UI thread after a failed logout: it closes the progress dialog and shows a retry
 * toast, leaving the user on the settings screen.
 */
package com.quavovel.app.activity;

import com.quavovel.app.quavovelApplication;

//UI线程中执行的退出失败事件
class LogoutFailTask implements Runnable{

	final LogoutCallback callback;
	
	LogoutFailTask(LogoutCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.progressDialog.dismiss();
		quavovelApplication.showToast("退出失败，请重试");
	}

}
