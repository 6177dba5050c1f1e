/*
 * Gives the image browser's pager one touch listener and one gesture detector, both built around
 * this pager, so BrowserTouchListener and BrowserGestureListener share the touch state kept in its
 * package-private fields. The zoom callback and the click listeners are only held here, for them
 * to read.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

/**
 * The image browser's pager. BrowserTouchListener pans and pinch-zooms the current page's
 * BrowserImageView and leaves a move to the pager once the image's edge is reached;
 * BrowserGestureListener handles double tap, fling, tap and long press. The fields hold the state
 * of the touch in progress.
 */
public class BrowserViewPager extends ViewPager {
    BrowserImageView currentImage;
    final GestureDetector gestureDetector;
    BrowserZoomCallback zoomCallback;
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    long downTime;
    int downX;
    int downY;
    float lastX;
    float lastY;
    float deltaX;
    float deltaY;
    int lastPointerCount;
    final float[] matrixValues = new float[9];
    float scaledWidth;
    float scaledHeight;
    float imageLeft;
    float imageRight;
    float imageTop;
    float imageBottom;
    int edgeOffset;
    boolean edgeReached;

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new BrowserGestureListener(this));
        // A view holds one touch listener, so another setOnTouchListener call would take the
        // panning and zooming away.
        setOnTouchListener(new BrowserTouchListener(this));
    }

    public void setScaleListener(BrowserZoomCallback callback) {
        this.zoomCallback = callback;
    }
}
