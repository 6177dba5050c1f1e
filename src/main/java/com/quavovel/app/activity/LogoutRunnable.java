/*
 * Logs out of ChatManager, passing true and no callback, after post-login loading in
 * RegisterChatCallback throws.
 */
package com.quavovel.app.activity;

import com.quavovel.app.chatui.ChatManager;

class LogoutRunnable implements Runnable {
	final RegisterChatCallback parent;
	LogoutRunnable(RegisterChatCallback parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		ChatManager.getInstance().logout(true, null);
	}
}
