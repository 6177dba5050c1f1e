/*
 * Wraps the adapter's notifyDataSetChanged call in a Runnable that can be posted or run on the UI
 * thread.
 */
package com.quavovel.app.view;

class ChatHeadsRefreshRunnable implements Runnable {
    final ChatHeadsView chatHeads;

    ChatHeadsRefreshRunnable(ChatHeadsView chatHeads) {
        this.chatHeads = chatHeads;
    }

    public void run() {
        this.chatHeads.adapter.notifyDataSetChanged();
    }
}
