/*
 * Message dispatcher for the video screen. Codes 0 and 1 show long toasts for network and file
 * errors, and 2 resumes playback. Code 3 saves the current position into the static playPosition
 * before resuming, and 5 refreshes the progress display. Other codes are ignored.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VideoPlayHandler extends Handler {
    final VideoPlayActivity activity;

    VideoPlayHandler(VideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                Toast.makeText(activity.getApplicationContext(), "网络连接错误,不能完成播放!", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(activity.getApplicationContext(), "视频文件错误,不能完成播放!", Toast.LENGTH_LONG).show();
                break;
            case 2:
                activity.resumePlayback();
                break;
            case 3:
                VideoPlayActivity.playPosition = (int) activity.videoView.getCurrentPosition();
                activity.resumePlayback();
                break;
            // needSeek tells the progress runnable whether to keep rescheduling itself. It becomes
            // false when no video view exists and true while the video is playing.
            case 5:
                if(activity.videoView == null) {
                    activity.needSeek = false;
                } else {
                    if(activity.videoView.isPlaying()) {
                        activity.needSeek = true;
                        int currentPosition = (int) activity.videoView.getCurrentPosition();
                        int duration = (int) activity.videoView.getDuration();
                        int max = activity.progressBar.getMax();
                        // The position is scaled to the bar: 30000 ms of a 120000 ms video, with a
                        // bar max of 100, gives 25.
                        activity.progressBar.setProgress(currentPosition * max / duration);
                        activity.totalTimeText.setText(activity.formatTime(currentPosition));
                    }
                }
                break;
        }
    }
}
