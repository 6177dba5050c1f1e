/*
 * After the viewer joins the chat room, fetches the room from the chat server and sends its member
 * list to the user-outline API. MembersHandler then turns the reply into viewer heads.
 */
package com.quavovel.app.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.exceptions.EaseMobException;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.util.Logger;

class FetchMembersRunnable implements Runnable {

    final PlayJoinRoomCallback parent;

    FetchMembersRunnable(PlayJoinRoomCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.debug("join room success : ");
        try {
            // A synchronous SDK call that throws EaseMobException on failure.
            EMChatRoom room = EMChatManager.getInstance()
                    .fetchChatRoomFromServer(parent.activity.roomId);
            StreamApi.getUserOutlines(parent.activity, room.getMembers(),
                    new MembersHandler(FetchMembersRunnable.this));
        } catch (EaseMobException e) {
            // The exception is only printed, so in that case no member list is requested and the
            // viewer heads stay as they were.
            e.printStackTrace();
        }
    }
}
