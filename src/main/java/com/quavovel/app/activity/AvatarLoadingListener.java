/*
 * Reacts to image-loader callbacks for the profile avatar. Only a completed load does anything: it
 * puts a blurred copy of the loaded bitmap into the profile screen's cover image. The cancelled,
 * failed and started callbacks are empty.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavovel.app.util.BitmapUtil;

class AvatarLoadingListener implements ImageLoadingListener {

	final UserProfileHandler owner;

	AvatarLoadingListener(UserProfileHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The screen is reached through the owning UserProfileHandler's detail field, so the cover
		// is set on the screen that handler was built for.
		owner.detail.coverImage.setImageBitmap(BitmapUtil.blurBitmap(loadedImage, 3, 3, 5));

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
