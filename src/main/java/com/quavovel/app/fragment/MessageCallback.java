package com.quavovel.app.fragment;

import com.quavovel.app.util.MessageHelper;

// internal - send handler in MessageListFragment
class MessageCallback extends com.quavovel.app.util.MessageCallback {
    final MessageHandler handler;

    MessageCallback(MessageHandler handler, MessageHelper helper) {
        super(helper);
        this.handler = handler;
    }

    // fires super, then asks for a list reload
    @Override
    public void onSuccess() {
        super.onSuccess();
        // Code 0 makes MessageHandler reload the conversations and update the badges.
        handler.fragment.handler.sendEmptyMessage(0);
    }
}
