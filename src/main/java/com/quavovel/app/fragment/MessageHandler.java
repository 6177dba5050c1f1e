/*
 * Runs message-list work on the given looper. Code 0 reloads the conversations and the badges.
 * Code 1 deletes the conversation at index arg1, then reloads. Code 3 fetches info for the user id
 * carried in obj, and a MessageCallback posts code 0 back here when that fetch succeeds.
 */
package com.quavovel.app.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavovel.app.util.MessageHelper;

// internal: in MessageListFragment
class MessageHandler extends Handler {
    final MessageListFragment fragment;

    MessageHandler(MessageListFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    // 0: reload list, 1: delete conversation, 3: fetch user info
    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        switch (m.what) {
            case 0: {
                fragment.reloadConversations();
                fragment.updateBadges();
                break;
            }
            case 1:
                // arg1 arrives as a 0-based index, because DeleteConfirmCallback already
                // subtracted one from the list position.
                MessageHelper.deleteMessage(fragment.getActivity(), ((ConversationItem) fragment.conversations.get(m.arg1)).userId, ((ConversationItem) fragment.conversations.get(m.arg1)).timestamp, ((ConversationItem) fragment.conversations.get(m.arg1)).type, null);
                fragment.reloadConversations();
                break;
            case 3:
                // The callback holds this handler so that its onSuccess can reach the fragment and
                // trigger the reload.
                MessageHelper.fetchUserInfo(fragment.getActivity(), (String)m.obj, new MessageCallback(this, new MessageHelper()));
                break;
        }
    }
}
