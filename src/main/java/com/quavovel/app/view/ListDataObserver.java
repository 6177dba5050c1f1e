/*
 * Links an adapter's data-set events to the horizontal list. A change sets dataChanged under the
 * list's lock and schedules a redraw and layout; invalidation resets the list first.
 */
package com.quavovel.app.view;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    public void onChanged() {
        // This locks on the list object, the same lock ListGestureListener holds when it changes
        // nextX.
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }

        this.listView.invalidate();
        this.listView.requestLayout();
    }

    public void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
