/*
 * Called from close only when the drawer was open, after hiding it.
 */
package com.quavovel.app.widget;

/**
 * Told by SlidingDrawer when it closes.
 */
public interface OnDrawerCloseListener {
    void onDrawerClose();
}
