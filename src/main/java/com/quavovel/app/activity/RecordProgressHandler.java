/*
 * Handler for RecordTickTask's messages. Message 0 carries the elapsed seconds in arg1, which it
 * writes to the recording progress bar; at maxSeconds it also shows a completion toast.
 */
package com.quavovel.app.activity;

import android.os.Handler;

import com.quavovel.app.quavovelApplication;

class RecordProgressHandler extends Handler {

    final VideoRecordActivity activity;

    RecordProgressHandler(VideoRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg); 
            
        // Message codes other than 0 are ignored.
        switch(msg.what) {
        case 0:
            // At maxSeconds while recording, this sets recordStopped and calls startRecord. The bar
            // still receives the final count.
            if(msg.arg1 == activity.maxSeconds && activity.isRecording) {
                activity.recordStopped = true;
                quavovelApplication.showToast("录制完成，点击下一步继续");
                activity.startRecord();
            }
            
            activity.progressBar.setProgress(msg.arg1);
            break;
        }
    };

}
