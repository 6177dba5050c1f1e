/*
 * Adds event-listener registration to ChatSdkHelper and passes listeners straight to
 * EMChatManager; ChatActivity registers in onResume and unregisters in onPause.
 */
package com.quavovel.app.chatui;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.chatsdk.helper.ChatSdkHelper;

/** The app's chat manager: the chat SDK helper, plus the screens that listen for chat events. */
public class ChatManager extends ChatSdkHelper {
	public void registerListener(EMEventListener listener) {
		EMChatManager.getInstance().registerEventListener(listener);
	}

	public void unregisterListener(EMEventListener listener) {
		EMChatManager.getInstance().unregisterEventListener(listener);
	}
}
