/*
 * Passes each EMCallBack event through unchanged to a wrapped callback. A null wrapped callback is
 * allowed, and then every event is dropped.
 */
package com.quavovel.app.chatsdk.helper;

import com.easemob.EMCallBack;

/**
 * EMCallBack 转发器
 * 
 */
class ForwardingCallBack implements EMCallBack {
	final ChatSdkHelper helper;
	final EMCallBack callback;

	ForwardingCallBack(ChatSdkHelper sdkHelper, EMCallBack emcallback) {
		helper = sdkHelper;
		callback = emcallback;
	}

	@Override
	public void onError(int i, String s) {
		if (callback != null)
			callback.onError(i, s);
	}

	@Override
	public void onProgress(int i, String s) {
		if (callback != null)
			callback.onProgress(i, s);
	}

	@Override
	public void onSuccess() {
		if (callback != null)
			callback.onSuccess();
	}
}
