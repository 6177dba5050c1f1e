/*
 * Files an incoming message under the conversation keyed by its sender. The contains check stops a
 * message that is already there from being added twice.
 */
package com.quavovel.app.chatsdk.helper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * Keeps a received one-to-one message in the conversation with its sender, once.
 */
public class MessageStore {
	public void saveMessage(EMMessage message) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(message.getFrom());
		if (!conversation.getAllMessages().contains(message))
			conversation.addMessage(message);
	}
}
