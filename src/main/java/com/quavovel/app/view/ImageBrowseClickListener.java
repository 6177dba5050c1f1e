/*
 * Opens the full-screen image browser at the tapped position with the adapter's image list, after
 * recording a view of the post through PostApi. Nothing happens when the list is null or empty.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.view.View;

import com.quavovel.app.activity.ImageBrowserActivity;
import com.quavovel.app.api.PostApi;

class ImageBrowseClickListener implements View.OnClickListener {
    final int position;
    final ImagePagerAdapter adapter;

    ImageBrowseClickListener(ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.adapter.items != null && this.adapter.items.size() > 0) {
            PostApi.recordView(this.adapter.view.context, this.adapter.view.postData.id);
            Intent intent = new Intent(this.adapter.view.context, ImageBrowserActivity.class);
            // The image list and start position are passed as the PATHS and CURRENT_ITEM extras.
            intent.putExtra("PATHS", this.adapter.items);
            intent.putExtra("CURRENT_ITEM", this.position);
            this.adapter.view.context.startActivity(intent);
        }
    }
}
