/*
 * Helpers for writing PNGs and cutting circles. saveBitmap makes the target folder through
 * FileUtil, writes through a stream that StreamUtil closes, and may recycle the bitmap.
 * toRoundBitmap hands its work to BitmapUtil.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to PNG files and makes the round avatar shown on the profile screen.
 */
public class BitmapSaver {
	/**
	 * Saves bitmap as a PNG at path, creating its folder. With recycle set the bitmap is recycled
	 * afterwards; callers that still draw it pass false. Returns whether the file was written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
		File file = new File(path);
		FileUtil.getInstance().createDirectory(file.getParentFile());
		FileOutputStream out = null;
		try {
			// If the file cannot be opened, the IOException lands in the catch with out still
			// null, which StreamUtil.close accepts.
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.warn("saveBitmap " + path + ": " + e);
			return false;
		} finally {
			// Closes before recycling, and both steps run on success and on failure, so
			// recycle=true frees the bitmap even when false is returned.
			StreamUtil.close(out);
			if (recycle)
				bitmap.recycle();
		}
	}

	/** A circle of the given diameter cut from the middle of bitmap. */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int size) {
		return BitmapUtil.cropCircle(bitmap, size, false);
	}
}
