/*
 * A GridView that grows to the full height of its cells instead of scrolling, for use inside
 * another scrolling container.
 */
package com.quavovel.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a list row: it never scrolls and measures to the height of all its cells.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its size in the low 30 bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. AT_MOST with that bound lets the grid take all the height its
        // cells need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
