/*
 * Run on the UI thread by PostUpdateHandler once a post has been replaced, so the adapter rebinds
 * the likes of that one row from its index in items.
 */
package com.quavovel.app.fragment;

class PostItemUpdateRunnable implements Runnable {
    final PostUpdateHandler handler;
    final int position;

    PostItemUpdateRunnable(PostUpdateHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    // refresh adapter item at position
    @Override
    public void run() {
        handler.fragment.adapter.refreshItem(handler.fragment.listView, position);
    }
}
