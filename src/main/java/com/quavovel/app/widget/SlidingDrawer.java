/*
 * opened is the one flag. open shows the panel and slides it down, close hides it at once, and
 * toggle picks between them by the flag.
 */
package com.quavovel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A vertical panel that drops down over the content when opened and is gone when closed; it starts closed.
 * Each change of state is reported to its listener.
 */
public class SlidingDrawer extends LinearLayout {
    private boolean opened;
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Starts hidden, matching opened being false.
        setVisibility(GONE);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        // Repeated calls do nothing, so each listener is called once per change.
        if (opened) {
            return;
        }
        opened = true;
        setVisibility(VISIBLE);
        // Slides in 250 ms from one own height above to its place; the listener is called right
        // after the slide starts, not when it ends.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(250);
        startAnimation(slide);
        if (openListener != null) {
            openListener.onDrawerOpen();
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        // Stops an opening slide still running; closing has no animation.
        clearAnimation();
        setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onDrawerClose();
        }
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }
}
