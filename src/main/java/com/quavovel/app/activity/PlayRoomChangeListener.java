/*
 * Receives chat-room events for the viewer's player activity and posts them to the UI thread as
 * runnables. Room destruction ends playback, joins and exits update chat lines and counts, and a
 * kick of the current user leaves the room and closes the activity.
 */
package com.quavovel.app.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.util.Logger;

class PlayRoomChangeListener implements EMChatRoomChangeListener {

    final LivePlayActivity activity;

    PlayRoomChangeListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        // Only the room this activity plays counts, and the destruction of any other room is
        // ignored.
        if (roomId.equals(activity.roomId)) {
            activity.runOnUiThread(
                    new LiveEndedRunnable(PlayRoomChangeListener.this)
            );
        }
    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {
        // participant is the user id that the runnable uses for the chat line and the status
        // update.
        activity.runOnUiThread(
                new PlayMemberExitedRunnable(PlayRoomChangeListener.this,
                        participant)
        );
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {
        Logger.debug(participant);
        activity.runOnUiThread(
                new PlayMemberJoinedRunnable(PlayRoomChangeListener.this,
                        participant)
        );
    }

    @Override
    public void onMemberKicked(String roomId, String roomName, String participant) {
        if (roomId.equals(activity.roomId)) {
            // Kicks of other users are ignored. This branch leaves the room and finishes the
            // activity directly on the callback's thread, not through runOnUiThread.
            if (EMChatManager.getInstance().getCurrentUser()
                    .equals(participant)) {
                EMChatManager.getInstance().leaveChatRoom(activity.roomId);
                activity.finish();
            }
        }
    }
}
