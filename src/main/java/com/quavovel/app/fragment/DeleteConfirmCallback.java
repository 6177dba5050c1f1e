/*
 * When the user confirms the delete dialog, this sends message 1 to the message list fragment's
 * handler, which deletes the long-pressed conversation.
 */
package com.quavovel.app.fragment;

import android.os.Message;

import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

// internal - delete handler in MessageListFragment
class DeleteConfirmCallback extends DialogCallback {
    final PostLongClickListener listener;
    final int position;

    DeleteConfirmCallback(PostLongClickListener listener, DialogHelper helper, int position) {
        super(helper);
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        Message m = new Message();
        m.what = 1;
        // List positions run one higher than conversation indexes, so position 3 deletes
        // conversations entry 2.
        m.arg1 = position - 1;
        listener.fragment.handler.sendMessage(m);
    }
}
