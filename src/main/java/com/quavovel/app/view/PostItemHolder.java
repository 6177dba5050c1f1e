/*
 * View holder that caches one ImageView for a post item row.
 */
package com.quavovel.app.view;

import android.widget.ImageView;

class PostItemHolder {
    final PostItemView postItemView;
    ImageView image;

    PostItemHolder(PostItemView postItemView) {
        this.postItemView = postItemView;
    }
}
