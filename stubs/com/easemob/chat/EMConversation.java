// Stands in for com.easemob.chat.EMConversation of the EaseMob chat SDK 2.x: one user's messages with a peer
// or in a chat room, kept in memory by the chat replacement, with its unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
        if (message.unread) {
            unreadCount++;
        }
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        unreadCount = 0;
    }
}
