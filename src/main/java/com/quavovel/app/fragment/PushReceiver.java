package com.quavovel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// internal inner receiver: in MessageListFragment
class PushReceiver extends BroadcastReceiver {
    final MessageListFragment fragment;

    PushReceiver(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    // notifies the listener and reloads the list on action "Jpush"
    @Override
    public void onReceive (Context context, Intent intent) {
        // Other actions are ignored. listener is static, so it is shared by all fragment instances
        // and may be unset.
        if (intent.getAction().equals("Jpush")) {
            if (MessageListFragment.listener != null) {
                MessageListFragment.listener.onLoaded();
            }
            // The reload is sent through the handler instead of running inside onReceive.
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
