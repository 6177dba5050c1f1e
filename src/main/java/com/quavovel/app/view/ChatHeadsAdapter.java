/*
 * Shows a list of ChatHead items as rows whose avatar is loaded through Universal Image Loader
 * with the avatar display options. Rows are inflated with the owning view's context, which must be
 * an Activity, and recycled through a ChatHeadHolder tag.
 */
package com.quavovel.app.view;

import com.quavovel.app.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quavovel.app.ImageOptions;

import java.util.List;

public class ChatHeadsAdapter extends BaseAdapter {
    final ChatHeadsView chatHeads;
    /**
     * Held as passed in; getCount and getView read it directly.
     */
    List items;

    public ChatHeadsAdapter(ChatHeadsView chatHeads, Context context, List items) {
        this.chatHeads = chatHeads;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, for every position, so neither can identify a
        // head.
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHeadHolder holder;
        if (convertView == null) {
            // On first use the row is inflated without a parent and its ImageView is cached. The
            // cast fails unless the context is an Activity.
            convertView = ((Activity) this.chatHeads.context).getLayoutInflater().inflate(R.layout.chat_head_item, (ViewGroup) null);
            holder = new ChatHeadHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.head);
            convertView.setTag(holder);
        } else {
            holder = (ChatHeadHolder) convertView.getTag();
        }

        // This runs for recycled rows too, so each bind replaces the image with the current item's
        // avatar.
        ImageLoader.getInstance().displayImage(((ChatHead) this.items.get(position)).avatar, new ImageViewAware(holder.avatar), ImageOptions.getAvatarOptions());
        return convertView;
    }
}
