/*
 * Message-store callback for MessageActivity. After the base handling, success and failure both
 * record the list's first visible position and rebuild the views with initViews, so the screen
 * redraws whatever the outcome.
 */
package com.quavovel.app.activity;

import com.quavovel.app.util.MessageCallback;
import com.quavovel.app.util.MessageHelper;

class MessageListCallback extends MessageCallback {
    final MessageActivity activity;
    MessageListCallback(MessageActivity messageactivity, MessageHelper helper) {
        super(helper);
        activity = messageactivity;
    }

    public void onSuccess() {
        super.onSuccess();
        activity.selectedPosition = activity.messageList.getFirstVisiblePosition();
        activity.initViews();
    }

    public void onFailure() {
        super.onFailure();
        activity.selectedPosition = activity.messageList.getFirstVisiblePosition();
        activity.initViews();
    }
}
