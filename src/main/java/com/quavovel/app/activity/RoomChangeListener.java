/*
 * Receives chat-room events for the broadcaster's activity and posts them to the UI thread. The
 * room's destruction closes the activity, joins and exits go to MemberJoinedRunnable and
 * MemberExitedRunnable, and a kick of the current user leaves the room.
 */
package com.quavovel.app.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.util.Logger;

class RoomChangeListener implements EMChatRoomChangeListener {

    final LiveActivity activity;

    RoomChangeListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        // The roomId check keeps the destruction of another room from closing this one.
        if (roomId.equals(activity.roomId)) {
            activity.runOnUiThread(
                    new FinishActivityRunnable(RoomChangeListener.this)
            );
        }
    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {
        // participant is the user id used for the chat line and the status update.
        activity.runOnUiThread(
                new MemberExitedRunnable(RoomChangeListener.this,
                        participant)
        );
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {
        Logger.debug(participant);
        activity.runOnUiThread(
                new MemberJoinedRunnable(RoomChangeListener.this,
                        participant)
        );
    }

    @Override
    public void onMemberKicked(String roomId, String roomName, String participant) {
        // Only a kick of the current user counts. Leaving and finishing run directly on the SDK
        // callback thread.
        if (roomId.equals(activity.roomId)) {
            if (EMChatManager.getInstance().getCurrentUser()
                    .equals(participant)) {
                EMChatManager.getInstance().leaveChatRoom(activity.roomId);
                activity.finish();
            }
        }
    }
}
