/*
 * Cached as the convertView tag so getView reuses the avatar ImageView without a new lookup.
 */
package com.quavovel.app.view;

import android.widget.ImageView;

public class ChatHeadHolder {
    final ChatHeadsAdapter adapter;
    public ImageView avatar;

    public ChatHeadHolder(ChatHeadsAdapter adapter) {
        this.adapter = adapter;
    }
}
