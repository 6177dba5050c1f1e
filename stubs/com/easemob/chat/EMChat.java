// Stands in for com.easemob.chat.EMChat of the EaseMob chat SDK 2.x: whether a chat user is logged in (see EMChatManager).
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        // In this stub this is true only after a login in this process; EaseMob's isLoggedIn stays
        // true across restarts until logout.
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
