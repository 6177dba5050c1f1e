/*
 * Handles the broadcaster's chat-room join. On success it posts RoomJoinedRunnable to the UI
 * thread, and on error it logs the code and closes the activity.
 */
package com.quavovel.app.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.quavovel.app.util.Logger;

class JoinRoomCallback implements EMValueCallBack {

    final LiveActivity activity;

    JoinRoomCallback(LiveActivity activity) {
        this.activity = activity;
    }

    public void onRoomJoined(EMChatRoom room) {
        activity.runOnUiThread(
                new RoomJoinedRunnable(JoinRoomCallback.this)
        );
    }

    @Override
    public void onError(int i, String s) {
        Logger.debug("join room failure : " + i);
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK delivers the joined room as Object, and the cast assumes an EMChatRoom.
        this.onRoomJoined((EMChatRoom) o);
    }
}
