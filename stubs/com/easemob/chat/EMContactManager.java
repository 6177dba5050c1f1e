// Stands in for com.easemob.chat.EMContactManager of the EaseMob chat SDK 2.x. The app keeps friends and
// follows on its own backend, so the chat replacement holds no contact or black list: both are empty.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() {
        return instance;
    }

    static void checkLoggedIn() throws EaseMobException {
        if (!EMChat.getInstance().isLoggedIn()) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
        }
    }

    public List<String> getContactUserNames() throws EaseMobException {
        checkLoggedIn();
        return new ArrayList<String>();
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        checkLoggedIn();
        return new ArrayList<String>();
    }
}
