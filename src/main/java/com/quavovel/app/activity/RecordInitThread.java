/*
 * Background thread that toggles recording. If recording is under way, it stops it and plays the
 * result when a video path exists. Otherwise it builds a new path from the app's video directory
 * and a generated name, then runs a RecordStartTask.
 */
package com.quavovel.app.activity;

import com.quavovel.app.util.AppUtils;

class RecordInitThread extends Thread {

    final VideoRecordActivity activity;

    RecordInitThread(VideoRecordActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        super.run();
        if(activity.isRecording) {
            activity.stopRecord();
            if(activity.videoPath != null) {
                activity.playVideo();
            }
        } else {
            activity.videoPath = AppUtils.getVideoDir(activity) + AppUtils.generateVideoName();
            (new RecordStartTask(activity)).execute((Void) null, (Void) null, (Void) null);
        }
    }
}
