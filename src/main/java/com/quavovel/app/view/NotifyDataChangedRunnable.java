/*
 * Refreshes the live chat adapter by reaching it through the response handler's fetch task. It is
 * run on the UI thread after a message is added.
 */
package com.quavovel.app.view;

class NotifyDataChangedRunnable implements Runnable {
    final UserInfoResponseHandler responseHandler;

    NotifyDataChangedRunnable(UserInfoResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void run() {
        this.responseHandler.fetchTask.liveChat.adapter.notifyDataSetChanged();
    }
}
