/*
 * Supplies a Universal Image Loader post-processor that turns every bitmap by one fixed degree,
 * and rotated() builds display options around it.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Turns a loaded bitmap by a photo's degree before it is shown. The memory cache keeps the
 * unturned bitmap, so one uri can be shown at different degrees.
 */
public class RotateBitmapProcessor implements BitmapProcessor {

	final int degree;

	/**
	 * Package-private, so code elsewhere gets a processor only through rotated.
	 */
	RotateBitmapProcessor(int degree) {
		this.degree = degree;
	}

	/**
	 * A copy of options that shows images turned by degree.
	 */
	public static DisplayImageOptions rotated(DisplayImageOptions options, int degree) {
		// cloneFrom copies every other setting from options, so the caller's options are left
		// unchanged and only the post-processor differs.
		return new DisplayImageOptions.Builder().cloneFrom(options)
				.postProcessor(new RotateBitmapProcessor(degree)).build();
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Example: at 90 degrees a 400x300 bitmap becomes 300x400. createBitmap moves the turned
		// image back into positive coordinates, and the true flag filters it smoothly.
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
