/*
 * A ViewPager whose swipe paging is switched by setcanScroll. Only touch handling is changed, so
 * page changes made from code still work.
 */
package com.quavovel.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be switched off (the home tabs change only by their buttons).
 */
public class MyViewPager extends ViewPager {

    /**
     * Swiping stays on until setcanScroll(false) is called.
     */
    private boolean canScroll = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setcanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, the pager neither takes touches from its children nor pages on a drag,
        // so the children still get their taps.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }
}
