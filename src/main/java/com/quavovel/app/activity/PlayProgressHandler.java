/*
 * Handles message 17, sent by ProgressTickRunnable, by syncing the play activity's progress bar
 * and time text with the media player. It also sets the playing flag that decides whether the tick
 * keeps rescheduling.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler {

    final LivePlayActivity activity;

    PlayProgressHandler(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // With no player, playing becomes false, so later ticks stop rescheduling.
                if (activity.mediaPlayer == null) {
                    activity.playing = false;
                    return;
                }
                // While paused, nothing is updated and playing keeps its last value.
                if (activity.mediaPlayer.isPlaying()) {
                    activity.playing = true;
                    final int position = (int) activity.mediaPlayer.getCurrentPosition();
                    final int total = (int) activity.mediaPlayer
                            .getDuration();
                    final int maxProgress = activity.progressBar.getMax();
                    // Scales position to the bar's range, e.g. max 1000, position 30000 and total
                    // 120000 gives 250. A zero duration skips the bar but still updates the time
                    // text.
                    if (total > 0) {
                        activity.progressBar.setProgress(maxProgress * position
                                / total);
                    }
                    activity.timeText
                            .setText(activity.formatTimeStamp(position));
                }
                break;
            default:
                return;
        }

    }
}
