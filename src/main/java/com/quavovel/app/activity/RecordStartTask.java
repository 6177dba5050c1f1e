/*
 * Starts the media recorder off the UI thread. doInBackground prepares the recorder, clears its
 * error and info listeners and starts it. It then sets up and schedules the tick timer and marks
 * recording as active. If preparation or start fails, the recorder is released. onPostExecute
 * receives the Boolean result and finishes the activity when it is false.
 */
package com.quavovel.app.activity;

import android.os.AsyncTask;

class RecordStartTask extends AsyncTask<Void, Void, Boolean> {

    final VideoRecordActivity activity;

    RecordStartTask(VideoRecordActivity activity){
        this.activity = activity;
    }


    @Override
    protected Boolean doInBackground(Void... unused) {
        boolean recordResult = true;
        if(activity.prepareRecorder()) {
            activity.mediaRecorder.setOnErrorListener(null);
            activity.mediaRecorder.setOnInfoListener(null);
            try {
                // A failed start releases the recorder and finishes without setting the timer or recording flag.
                activity.mediaRecorder.start();
            } catch (RuntimeException e) {
                e.printStackTrace();
                activity.releaseRecorder();
                return false;
            }
            activity.initTimer();
            // The first tick fires at once, then again every timerPeriod ms.
            activity.timer.schedule(activity.timerTask, 0, activity.timerPeriod);
            activity.isRecording = true;
        } else {
            activity.releaseRecorder();
            recordResult = false;
        }
        return recordResult;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onStartResult(result);
    }

    /**
     * A true result leaves the screen as it is.
     */
    protected  void onStartResult(Boolean result) {
        if(!result) {
            activity.finish();
        }
    }
}
