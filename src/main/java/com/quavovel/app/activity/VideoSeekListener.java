/*
 * Seek bar listener that seeks the video only when the user releases the bar.
 */
package com.quavovel.app.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayActivity activity;

    VideoSeekListener(VideoPlayActivity activity){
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
        // Maps bar progress back to milliseconds: 25 of a max of 100 on a 120000 ms video gives
        // 30000.
        int position = (int) (activity.progressBar.getProgress() * activity.videoView.getDuration() / activity.progressBar.getMax());
        activity.videoView.seekTo(position);
    }
}
