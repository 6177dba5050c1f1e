package com.quavovel.app.activity;

import android.view.View;

/**
 * Switches the recording screen between two sets of controls. In recording mode the flash and
 * camera-switch buttons are removed and the reset and next views are shown; otherwise the reverse
 * happens. As a Runnable it can be posted to the UI thread, where view visibility has to be
 * changed.
 */
class RecordControlsRunnable implements Runnable {

    final VideoRecordActivity activity;
    final boolean recordingMode;

    RecordControlsRunnable(VideoRecordActivity activity, boolean recordingMode){
        this.activity = activity;
        this.recordingMode = recordingMode;
    }


    @Override
    public void run() {
        if(recordingMode) {
            activity.flashButton.setVisibility(View.GONE);
            activity.switchCameraButton.setVisibility(View.GONE);
            activity.resetView.setVisibility(View.VISIBLE);
            activity.nextView.setVisibility(View.VISIBLE);
        } else {
            activity.flashButton.setVisibility(View.VISIBLE);
            activity.switchCameraButton.setVisibility(View.VISIBLE);
            activity.resetView.setVisibility(View.GONE);
            activity.nextView.setVisibility(View.GONE);
        }
    }
}
