/*
 * Image loader callback for the picture edit screen that acts only when a load completes. If
 * CropHighlightManager holds any entries, it first applies the current effect to the previous
 * bitmap. It then makes the loaded bitmap current and schedules a LayoutListener to fit tags and
 * overlay once the image view is laid out.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavovel.app.util.CropHighlightManager;

class PictureLoadingListener implements ImageLoadingListener {

	/**
	 * Index into activity.images that LayoutListener uses to pick the photo and tag item.
	 */
	int position;
	final PictrueEditActivity activity;

	public PictureLoadingListener(PictrueEditActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String uri, View view) {

	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String uri, View view) {

	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		// This must run before currentBitmap is replaced, because applyEffect is meant to receive
		// the old bitmap together with the old outputKind.
		if (CropHighlightManager.count() > 0) {
			activity.applyEffect(activity.currentBitmap, activity.outputKind);
		}
		activity.currentBitmap = bitmap;
		ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(this);
		// Fitting waits for the next layout pass, so the image view's final size is available.
		activity.mainImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

}
