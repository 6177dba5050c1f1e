/*
 * UI-thread step for a member leaving the played room. It adds a chat line, updates the user's
 * status, lowers viewerCount and shows it as the online text.
 */
package com.quavovel.app.activity;

import com.quavovel.app.quavovelApplication;

class PlayMemberExitedRunnable implements Runnable {

    final PlayRoomChangeListener parent;
    final String userId;

    PlayMemberExitedRunnable(PlayRoomChangeListener parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public void run() {
        parent.activity.chatMessages.addMessage(userId,
                "走了");
        parent.activity.updateStatus(userId, false);
        --parent.activity.viewerCount;
        parent.activity.viewerCountText.setText(
                parent.activity.viewerCount + "在线");
        // When the host leaves, the live is treated as ended: a toast shows and the activity
        // closes, after the count has already dropped.
        if (parent.activity.hostId.equals(userId)) {
            quavovelApplication.showToast("直播结束");
            parent.activity.finish();
        }
    }
}
