/*
 * Callback for message-store updates started by MessageItemClickListener. After the base success
 * handling it rebuilds the MessageActivity views with initViews whatever the message type; failure
 * keeps the base behaviour.
 */
package com.quavovel.app.activity;

import com.quavovel.app.util.MessageCallback;
import com.quavovel.app.util.MessageHelper;

class MessageRefreshCallback extends MessageCallback {
    final MessageItemClickListener listener;

    MessageRefreshCallback(MessageItemClickListener clickListener, MessageHelper helper) {
        super(helper);
        listener = clickListener;
    }

    public void onSuccess() {
        super.onSuccess();
        if(listener.activity.messageType == 0)
            listener.activity.initViews();
        else
            listener.activity.initViews();
    }
}
