/*
 * Counts the broadcaster in after joining. It raises retryCount and exitCount, marks the current
 * user present and shows the count, e.g. exitCount 2 becomes 3, giving "/3人观看".
 */
package com.quavovel.app.activity;

import com.quavovel.app.model.UserInfo;

class ViewerCountUpdater implements Runnable {

    final RoomJoinedRunnable parent;

    ViewerCountUpdater(RoomJoinedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ++parent.parent.activity.retryCount;
        parent.parent.activity.updateStatus(UserInfo.getInstance().userId, true);
        ++parent.parent.activity.exitCount;
        parent.parent.activity.statusText.setText("/" + parent.parent.activity.exitCount + "人观看");
    }
}
