/*
 * On the UI thread, records a member leaving the broadcaster's room: it adds a chat line, updates
 * that user's status, and lowers exitCount by one.
 */
package com.quavovel.app.activity;

class MemberExitedRunnable implements Runnable {

    final RoomChangeListener parent;
    final String userId;

    MemberExitedRunnable(RoomChangeListener parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public void run() {
        parent.activity.chatView.addMessage(userId, "走了");
        parent.activity.updateStatus(userId, false);
        --parent.activity.exitCount;
        // For example, exitCount 3 becomes 2, and the text reads "/2人观看".
        parent.activity.statusText.setText("/" + parent.activity.exitCount + "人观看");
    }
}
