/*
 * UI-thread step for a member joining the played room. It adds a chat line, updates the user's
 * status and raises viewerCount, e.g. 4 becomes 5, and the text reads "5在线".
 */
package com.quavovel.app.activity;

class PlayMemberJoinedRunnable implements Runnable {

    final PlayRoomChangeListener parent;
    final String userId;

    PlayMemberJoinedRunnable(PlayRoomChangeListener parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public void run() {
        parent.activity.chatMessages.addMessage(userId,
                "来了");
        parent.activity.updateStatus(userId, true);
        ++parent.activity.viewerCount;
        parent.activity.viewerCountText.setText(
                parent.activity.viewerCount + "在线");
    }
}
