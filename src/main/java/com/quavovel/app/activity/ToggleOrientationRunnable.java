/*
 * Flips the encoding orientation between portrait and landscape, and pushes the updated profile to
 * the streaming manager. It then locks the screen to the matching orientation and notifies the
 * manager.
 */
package com.quavovel.app.activity;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.pili.pldroid.streaming.StreamingProfile.ENCODING_ORIENTATION;
import com.quavovel.app.util.Logger;

class ToggleOrientationRunnable implements Runnable {

    final LiveActivity activity;

    ToggleOrientationRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Logs the value before it flips.
        Logger.info("isEncOrientationPort:" + activity.encodingPortrait);
        activity.encodingPortrait = !activity.encodingPortrait;
        activity.streamingProfile.setEncodingOrientation(activity.encodingPortrait ? ENCODING_ORIENTATION.PORT : ENCODING_ORIENTATION.LAND);
        activity.streamingManager.setStreamingProfile(activity.streamingProfile);
        // The screen follows the new flag: false gives landscape and true gives portrait.
        activity.setRequestedOrientation(!activity.encodingPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.streamingManager.notifyActivityOrientationChanged();
        // The toast says the new encoding takes effect only after streaming is stopped and
        // restarted.
        Toast.makeText(activity, "Encoding orientation had been changed. Stop streaming first and restart streaming will take effect", Toast.LENGTH_SHORT).show();
    }
}
