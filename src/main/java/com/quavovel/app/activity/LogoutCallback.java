/*
 * Receives the chat SDK's logout result and moves it onto the settings screen's UI thread, where
 * LogoutSuccessTask or LogoutFailTask dismisses the shared progress dialog and reacts; progress
 * reports are ignored.
 */
package com.quavovel.app.activity;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

//退出登录的回调
class LogoutCallback implements EMCallBack{

	final SettingActivity settingActivity;
	final ProgressDialog progressDialog;
	
	LogoutCallback(SettingActivity settingActivity, ProgressDialog progressDialog){
		this.settingActivity = settingActivity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onError(int errorCode, String errorMessage) {
		this.settingActivity.runOnUiThread(new LogoutFailTask(this));
	}

	@Override
	public void onProgress(int progress, String status) {
		
	}

	@Override
	public void onSuccess() {
		this.settingActivity.runOnUiThread(new LogoutSuccessTask(this));
	}

}
