/*
 * Turns chat connection events into calls on the helper, picking a dedicated handler for two
 * disconnect codes.
 */
package com.quavovel.app.chatsdk.helper;

import com.easemob.EMConnectionListener;

/**
 * ConnectionListener 转发器
 * 
 */
class ConnectionForwarder implements EMConnectionListener {
	final ChatSdkHelper helper;

	ConnectionForwarder(ChatSdkHelper sdkHelper) {
		helper = sdkHelper;
	}

	@Override
	public void onConnected() {
		helper.onConnectedToServer();
	}

	@Override
	public void onDisconnected(int i) {
		// -1023 goes to onCurrentAccountRemoved and -1014 to onConnectionConflict; every other
		// code goes to onConnectionDisconnected with the code.
		if (i == -1023) {
			helper.onCurrentAccountRemoved();
		} else if (i == -1014) {
			helper.onConnectionConflict();
		} else {
			helper.onConnectionDisconnected(i);
		}
	}
}
