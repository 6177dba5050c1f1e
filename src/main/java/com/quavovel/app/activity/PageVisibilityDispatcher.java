/*
 * Holds the page-visibility listeners registered by the image pager and tells every one of them
 * when pages are shown or hidden. The list only grows and accepts the same listener more than
 * once.
 */
package com.quavovel.app.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面可见性监听器
 *
 */
public class PageVisibilityDispatcher {
    final ImageBrowserActivity activity;
    private List listeners;

    public PageVisibilityDispatcher(ImageBrowserActivity imageBrowserActivity) {
        this.activity = imageBrowserActivity;
        this.listeners = new ArrayList();
    }

    /**
     * 显示
     */
    protected void notifyShow() {
        PageVisibilityListener l;
        // The listener is fetched in the body and show() runs in the update clause, so each
        // element gets exactly one call. An empty list makes no calls.
        for (Iterator iterator = this.listeners.iterator(); iterator.hasNext(); l.show()) {
            l = (PageVisibilityListener) iterator.next();
        }
    }

    /**
     * 监听器
     */
    public void addListener(PageVisibilityListener pageListener) {
        this.listeners.add(pageListener);
    }

    /**
     * 隐藏
     */
    protected void notifyHide() {
        PageVisibilityListener l;
        // Uses the same loop shape as notifyShow, calling hide() once per registered listener.
        for (Iterator iterator = this.listeners.iterator(); iterator.hasNext(); l.hide()) {
            l = (PageVisibilityListener) iterator.next();
        }
    }
}
