/*
 * Routes taps in the conversation list. Position 0 is ignored, and every other row maps to the
 * conversations entry at position minus one. Types 0, 1 and 2 open MessageActivity with the same
 * number as the type extra. Any other type opens ChatActivity for the item's user and then updates
 * that conversation's flag through MessageHelper.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.activity.MessageActivity;
import com.quavovel.app.chatui.activity.ChatActivity;
import com.quavovel.app.util.MessageHelper;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    // opens the message list or chat; chats are marked as read
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 has no conversation behind it, so a tap there does nothing.
        if (position < 1) {
            return;
        }
        int type = ((ConversationItem) fragment.conversations.get(position - 1)).type;

        // The three numbered types differ only in the type extra; for example, type 2 starts
        // MessageActivity with type 2.
        if (type == 0) {
            Intent i = new Intent(fragment.getActivity(), MessageActivity.class);
            i.putExtra("type", 0);
            fragment.startActivity(i);
        }
        else if (type == 1) {
            Intent i = new Intent(fragment.getActivity(), MessageActivity.class);
            i.putExtra("type", 1);
            fragment.startActivity(i);
        }
        else if (type == 2) {
            Intent i = new Intent(fragment.getActivity(), MessageActivity.class);
            i.putExtra("type", 2);
            fragment.startActivity(i);
        } else {
            // Every type above 2, or below 0, is treated as a one-to-one chat.
            Intent i = new Intent(fragment.getActivity(), ChatActivity.class);
            i.putExtra("userId", ((ConversationItem) fragment.conversations.get(position - 1)).userId);
            fragment.startActivity(i);
            // The flag update runs after startActivity and is keyed by the same item's user id,
            // timestamp and type.
            MessageHelper.updateMessageFlag(fragment.getActivity(), ((ConversationItem) fragment.conversations.get(position - 1)).userId, ((ConversationItem) fragment.conversations.get(position - 1)).timestamp, ((ConversationItem) fragment.conversations.get(position - 1)).type, false, null);
        }
    }
}
