/*
 * Timeout check for the web view: if progress has not reached 100, it sends message 1 to the
 * activity's handler, which reports a network error.
 */
package com.quavovel.app.activity;

import android.os.Message;

class PageTimeoutRunnable implements Runnable {

    final WebPageClient client;
    PageTimeoutRunnable(WebPageClient client){
        this.client = client;
    }

    @Override
    public void run() {
        if(client.activity.webView.getProgress() < 100) {
            Message msg = new Message();
            msg.what = 1;
            client.activity.handler.sendMessage(msg);
        }
    }
}
