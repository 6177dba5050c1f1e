// Stands in for com.easemob.chat.TextMessageBody of the EaseMob chat SDK 2.x: a text message's content.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
