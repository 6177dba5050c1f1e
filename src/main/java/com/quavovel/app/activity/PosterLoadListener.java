/*
 * Image-loading callback for the certification poster. It makes the poster view visible only after
 * its image has loaded completely. Start, failure and cancellation do nothing, so after a failed
 * load the view keeps whatever visibility it had.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PosterLoadListener implements ImageLoadingListener {

    final CertificationInfoHandler owner;

    PosterLoadListener(CertificationInfoHandler handler){
        this.owner = handler;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The activity is reached through the owning info handler.
        owner.certificationActivity.posterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
