// Stands in for com.easemob.EMChatRoomChangeListener of the EaseMob chat SDK 2.x: changes in the chat rooms a user is in.
package com.easemob;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onMemberKicked(String roomId, String roomName, String participant);
}
