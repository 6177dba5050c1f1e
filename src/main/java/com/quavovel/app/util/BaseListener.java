/*
 * Abstract callback base that keeps the PostUtils passed in and gives no-op position and state
 * hooks for subclasses.
 */
package com.quavovel.app.util;

public abstract class BaseListener {

    final PostUtils host;

    public BaseListener(PostUtils poster) {
        this.host = poster;
    }

    public void onPositionChanged(int position) {

    }

    public void onStateChanged(int state) {

    }
}
