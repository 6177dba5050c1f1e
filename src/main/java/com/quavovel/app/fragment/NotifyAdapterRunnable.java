/*
 * Posted to the UI thread by DeletePostReceiver, so the conference adapter redraws after a post
 * has left the shared items list.
 */
package com.quavovel.app.fragment;

class NotifyAdapterRunnable implements Runnable {
    final DeletePostReceiver receiver;

    NotifyAdapterRunnable(DeletePostReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.adapter.notifyDataSetChanged();
    }
}
