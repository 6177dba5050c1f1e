/*
 * On click, schedules heartbeatListener to run once on timerHandler after a short delay.
 */
package com.quavovel.app.activity;

import android.view.View;

class LiveDelayedRefreshListener implements View.OnClickListener {
    final LiveActivity activity;

    LiveDelayedRefreshListener(LiveActivity liveactivity) {
        this.activity = liveactivity;
    }

    @Override
    public void onClick(View v) {
        // Removing pending posts first keeps repeated clicks from queueing several runs. The
        // single remaining run fires 100 ms later.
        activity.timerHandler.removeCallbacks(activity.heartbeatListener);
        activity.timerHandler.postDelayed(activity.heartbeatListener, 100L);
    }
}
