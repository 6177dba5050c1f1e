/*
 * Called from open only when the drawer was closed, as its slide starts.
 */
package com.quavovel.app.widget;

/**
 * Told by SlidingDrawer when it opens.
 */
public interface OnDrawerOpenListener {
    void onDrawerOpen();
}
