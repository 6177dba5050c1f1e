/*
 * Runnable that only requests a new layout of the horizontal list, so the request can be posted.
 */
package com.quavovel.app.view;

class ListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    ListLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.requestLayout();
    }
}
