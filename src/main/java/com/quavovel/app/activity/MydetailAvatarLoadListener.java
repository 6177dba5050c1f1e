/*
 * Image-loading listener that turns a loaded avatar into a blurred header background. On
 * completion the bitmap goes through BitmapUtil.blurBitmap with arguments 3, 3 and 5 and is set on
 * headerImage. Cancel, failure and start callbacks leave the header unchanged.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavovel.app.util.BitmapUtil;

class MydetailAvatarLoadListener implements ImageLoadingListener {
    final MydetailActivity activity;

    MydetailAvatarLoadListener(MydetailActivity mydetailactivity) {
        activity = mydetailactivity;
    }

    public void onLoadingCancelled(String s, View view) {
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.headerImage.setImageBitmap(BitmapUtil.blurBitmap(bitmap, 3F, 3F, 5));
    }

    public void onLoadingFailed(String s, View view, FailReason failreason) {
    }

    public void onLoadingStarted(String s, View view) {
    }
}
