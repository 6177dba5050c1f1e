/*
 * Runs after MessageHelper saves a pushed notification message. The inherited onSuccess runs
 * first, and then JpushReceiver reloads streams and broadcasts the refresh action.
 */
package com.quavovel.app.jpush;

import com.quavovel.app.util.MessageCallback;
import com.quavovel.app.util.MessageHelper;

class NotificationCallback extends MessageCallback {
    final JpushReceiver receiver;

    NotificationCallback(JpushReceiver jpushReceiver, MessageHelper messageHelper) {
        super(messageHelper);
        this.receiver = jpushReceiver;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        receiver.sendRefreshBroadcast();
    }
}
