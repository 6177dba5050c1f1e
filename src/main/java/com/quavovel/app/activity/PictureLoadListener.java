/*
 * Bridges image loading and tag layout for one pager page. It holds the page's views and position,
 * and when the bitmap is delivered it defers the work to PictureLayoutListener until the image
 * view is laid out. The other loading callbacks are empty.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavovel.app.picture.PictureTagLayout;
import com.quavovel.app.view.BrowserImageView;

class PictureLoadListener implements ImageLoadingListener {
    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final BrowserImageView imageView;
    final PictureTagLayout tagLayout;
    final TextView label;
    /**
     * Index into adapter.pictures, used later to read this page's name and members.
     */
    final int position;

    PictureLoadListener(ImagePagerAdapter adp, BrowserImageView imgview, ProgressBar pb, PictureTagLayout pic_tag, int pos, TextView label) {
        adapter = adp;
        imageView = imgview;
        progressBar = pb;
        tagLayout = pic_tag;
        position = pos;
        this.label = label;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Tag placement needs the view's laid-out size, so it waits for the next global layout
        // rather than running now.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new PictureLayoutListener(this));
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }
}
