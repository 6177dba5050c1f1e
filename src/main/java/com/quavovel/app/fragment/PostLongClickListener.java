/*
 * Long-pressing a conversation row opens a confirm dialog, and its DeleteConfirmCallback later
 * tells MessageListFragment's handler to delete that row.
 */
package com.quavovel.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.view.DialogHelper;

// internal inner listener: in MessageListFragment
class PostLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageListFragment fragment;

    PostLongClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    // ask for confirmation before removing the pressed item
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The raw list position goes to the callback, which subtracts one for the conversations
        // index. Returning true consumes the long press, so no item click follows it.
        DialogHelper.createConfirmDialog(fragment.getActivity(), true, "是否从列表删除？", null, false, new DeleteConfirmCallback(PostLongClickListener.this, new DialogHelper(), position));
        return true;
    }
}
