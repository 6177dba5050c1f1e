// Stands in for com.easemob.chat.MessageBody of the EaseMob chat SDK 2.x: the content of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
