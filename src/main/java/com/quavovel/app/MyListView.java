/*
 * Offers two ways to show every row of a list inside a scrolling page. The class measures itself
 * to its full content, and setListViewHeight sets the height of any ListView by measuring each of
 * its rows.
 */
package com.quavovel.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that shows all its rows inside a scrolling page: it measures to the height of its content.
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can hold, given as AT_MOST, lets the list report the
        // height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so a page around it can scroll it
     * as a whole.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0, so rows are then measured with no width limit.
        int widthSpec = listView.getWidth() > 0
                ? MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null makes the adapter build each row as a new view used only for measuring.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without layout params the list has not been added to a parent yet, and its height is
        // left unchanged.
        if (params == null) {
            return;
        }
        // Dividers sit only between rows. Example: 3 rows of 100 px with a 2 px divider give 300 +
        // 2 × 2 = 304 px. An empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
