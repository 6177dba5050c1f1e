/*
 * Requests one user's profile through UserApi. The user id and message text stay on this object,
 * and UserInfoResponseHandler reads them back to build a chat message.
 */
package com.quavovel.app.view;

import com.quavovel.app.api.UserApi;

class FetchUserInfoRunnable implements Runnable {
    final LiveChatView liveChat;

    final String userId;
    final String content;

    FetchUserInfoRunnable(LiveChatView liveChat, String userId, String content) {
        this.liveChat = liveChat;
        this.userId = userId;
        this.content = content;
    }

    public void run() {
        UserApi.getUser(this.liveChat.context, this.userId, new UserInfoResponseHandler(this));
    }
}
