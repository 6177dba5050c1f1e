/*
 * Lays out the tags once the loaded image has real dimensions. It stops listening, hides the
 * spinner, fits the tag layout to the cached image file and adds one tag per member. The toggle
 * label is shown only if tags exist.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.model.LocationInfo;

class PictureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PictureLoadListener listener;

    PictureLayoutListener(PictureLoadListener pictureLoadListener) {
        this.listener = pictureLoadListener;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Removed first because onGlobalLayout fires on every later layout pass, and the tags
            // must be added only once.
            this.listener.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.listener.progressBar.setVisibility(View.GONE);
            // The disk-cache lookup always uses name plus "-P7", whatever isOriginal is.
            this.listener.tagLayout.fitToImage(this.listener.imageView, ImageLoader.getInstance().getDiskCache().get(this.listener.adapter.pictures.get(this.listener.position).name + "-P7").getPath(), this.listener.adapter.activity);
            // Example: a picture with 2 members gets 2 tags placed at their x, y and a visible
            // label, while null or empty members hide the label.
            if (this.listener.adapter.pictures.get(this.listener.position).members != null && !this.listener.adapter.pictures.get(this.listener.position).members.isEmpty()) {
                for (int i = 0; i < this.listener.adapter.pictures.get(this.listener.position).members.size(); i++) {
                    LocationInfo info = this.listener.adapter.pictures.get(this.listener.position).members.get(i);
                    this.listener.tagLayout.addTag(info.x, info.y, info.text, info.category, info.direction, false);
                }
                this.listener.label.setVisibility(View.VISIBLE);
            } else {
                this.listener.label.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
