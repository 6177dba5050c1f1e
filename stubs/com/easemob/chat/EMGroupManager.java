// Stands in for com.easemob.chat.EMGroupManager of the EaseMob chat SDK 2.x. The in-process chat replacement
// has chat rooms but no groups: the current user is in none.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Nothing is stored outside the process, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<String> getGroupsFromServer() throws EaseMobException {
        EMContactManager.checkLoggedIn();
        return new ArrayList<String>();
    }
}
