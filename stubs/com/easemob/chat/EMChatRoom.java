// Stands in for com.easemob.chat.EMChatRoom of the EaseMob chat SDK 2.x: a chat room and its members, as the
// chat replacement (EMChatManager) keeps them.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    final String id;
    final String name;
    final List<String> members = new ArrayList<String>();

    EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** A copy that a caller may keep while the room changes. */
    EMChatRoom snapshot() {
        EMChatRoom copy = new EMChatRoom(id, name);
        copy.members.addAll(members);
        return copy;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
