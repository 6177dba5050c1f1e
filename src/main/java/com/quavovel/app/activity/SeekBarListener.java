/*
 * Seeks the player when the user releases the progress bar, and movement during the drag is
 * ignored.
 */
package com.quavovel.app.activity;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LivePlayActivity activity;

    SeekBarListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progressSeekBar = activity.progressBar.getProgress();
        // Maps bar position to time using long arithmetic so the product cannot overflow int. For
        // example, progress 250 of 1000 with a duration of 120000 seeks to 30000.
        int newPosition = (int) ((long) progressSeekBar * activity.mediaPlayer.getDuration()
                / activity.progressBar.getMax());
        activity.mediaPlayer.seekTo(newPosition);
    }
}
