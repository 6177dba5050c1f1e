/*
 * One live chat entry: the sender's avatar, nickname, id and text, plus a colour index taken from
 * the chat view's colorIndexes.
 */
package com.quavovel.app.view;

public class LiveChatMessage {
    String avatar;
    String nickname;
    String content;
    String userId;
    int colorIndex;
    final LiveChatView liveChatView;

    public LiveChatMessage(LiveChatView liveChatView) {
        this.liveChatView = liveChatView;
    }
}
