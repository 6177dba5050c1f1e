package com.quavovel.app.activity;

import com.quavovel.app.R;

//闪光灯监听
class LiveLightIconUpdater implements Runnable {
    final LiveActivity activity;
    final boolean lightOn;

    LiveLightIconUpdater(LiveActivity liveactivity, boolean flag) {
        activity = liveactivity;
        lightOn = flag;
    }

    @Override
    public void run() {
        int i;

        // When the light is on, screenButton gets the recording drawable. When off, it gets
        // the flashlight selector.
        if (lightOn)
            i = R.drawable.screenshot_button_recording;
        else
            i = R.drawable.flashlight_selector;
        activity.screenButton.setImageResource(i);
    }
}
