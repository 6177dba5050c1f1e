// Stands in for com.easemob.chat.EMMessage of the EaseMob chat SDK 2.x: one chat message, sent by the
// in-process chat replacement (EMChatManager) to a user or a chat room.
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, ChatRoom
    }

    final Type type;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    long msgTime;
    MessageBody body;
    boolean unread;

    EMMessage(Type type) {
        this.type = type;
    }

    /** A message from the user logged in now, stamped with the current time. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** The copy that lands in a receiver's conversation. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type);
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.unread = true;
        return copy;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Type getType() {
        return type;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /** The receiver: a user name, or a chat room id for ChatType.ChatRoom. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
