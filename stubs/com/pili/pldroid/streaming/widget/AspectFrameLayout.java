// Stands in for com.pili.pldroid.streaming.widget.AspectFrameLayout of PLDroidCameraStreaming: the frame that
// holds the camera preview. With SHOW_MODE.FULL, the only mode the app uses, it fills its space like a FrameLayout.
package com.pili.pldroid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    public enum SHOW_MODE {
        FULL
    }

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
    }
}
