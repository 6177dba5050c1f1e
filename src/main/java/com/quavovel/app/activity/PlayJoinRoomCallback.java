/*
 * Handles the viewer's chat-room join. On success FetchMembersRunnable is posted to the UI thread
 * to load the member list, and on error the code is logged and the player activity closes.
 */
package com.quavovel.app.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.quavovel.app.util.Logger;

class PlayJoinRoomCallback implements EMValueCallBack {

    final LivePlayActivity activity;

    PlayJoinRoomCallback(LivePlayActivity activity) {
        this.activity = activity;
    }

    public void onRoomJoined(EMChatRoom room) {
        activity.runOnUiThread(
                new FetchMembersRunnable(PlayJoinRoomCallback.this)
        );
    }

    @Override
    public void onError(int i, String s) {
        Logger.debug("join room failure : " + i);
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK delivers the room as Object, and it is cast to EMChatRoom here.
        this.onRoomJoined((EMChatRoom) o);
    }
}
