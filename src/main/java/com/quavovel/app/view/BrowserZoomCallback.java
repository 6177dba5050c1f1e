/*
 * Base class with empty hooks that the pager's listeners call while zooming and after an animated
 * return to the fit rate.
 */
package com.quavovel.app.view;

public abstract class BrowserZoomCallback {
    final BrowserViewPager pager;

    public BrowserZoomCallback(BrowserViewPager pager) {
        this.pager = pager;
    }

    public void onZooming() {
    }

    public void onZoomSettled() {
    }
}
