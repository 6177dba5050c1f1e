/*
 * UI-thread step for a member joining the broadcaster's room. It raises retryCount and exitCount
 * by one each, updates the user's status and refreshes the viewer text.
 */
package com.quavovel.app.activity;

import com.quavovel.app.model.UserInfo;

class MemberJoinedRunnable implements Runnable {

    final RoomChangeListener parent;
    final String userId;

    MemberJoinedRunnable(RoomChangeListener parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public void run() {
        ++parent.activity.retryCount;
        // The current user's own join adds no chat line, but the counters and status still change.
        if (!userId.equals(UserInfo.getInstance().userId)) {
            parent.activity.chatView.addMessage(userId, "来了");
        }
        parent.activity.updateStatus(userId, true);
        ++parent.activity.exitCount;
        parent.activity.statusText.setText("/" + parent.activity.exitCount + "人观看");
    }
}
