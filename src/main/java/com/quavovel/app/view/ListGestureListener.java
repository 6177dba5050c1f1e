/*
 * Gesture handling for the horizontal list. Down and fling go to the list's own handlers, and
 * scroll adds the finger's distance to nextX and requests a layout. Long press and confirmed tap
 * hit-test each child in screen coordinates to fire the item listeners. Child i maps to adapter
 * position leftViewIndex + 1 + i.
 */
package com.quavovel.app.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    ListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Raw screen coordinates are compared with the child's on-screen bounds, so parent offsets do
     * not matter; Rect.contains excludes the right and bottom edges.
     */
    private boolean isTouchInView(MotionEvent event, View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        rect.set(left, top, right, bottom);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public boolean onDown(MotionEvent event) {
        return this.listView.handleDown(event);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.handleFling(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent event) {
        int childCount = this.listView.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.listView.getChildAt(i);
            if (this.isTouchInView(event, child)) {
                if (this.listView.onItemLongClickListener != null) {
                    // E.g. with leftViewIndex 4, the third child (i = 2) reports position 7.
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
                }
                // The loop stops at the first child hit in child order.
                break;
            }
        }

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.listView) {
            // The cast drops the fraction of each event's distance; requestLayout then lets the
            // new nextX take effect.
            this.listView.nextX += (int) distanceX;
        }

        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        for (int i = 0; i < this.listView.getChildCount(); ++i) {
            View child = this.listView.getChildAt(i);
            if (this.isTouchInView(event, child)) {
                if (this.listView.onItemClickListener != null) {
                    // For the same hit child the click listener fires first, then the selected
                    // listener.
                    this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }

                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }

        // This returns true even when no child was hit.
        return true;
    }
}
