/*
 * LRU bitmap cache whose entries count their pixel bytes, so its maxSize acts as a byte budget.
 * The loader installs it in configure once a Context is known.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizedBitmapCache extends LruCache
{

	final ImageLoader2 imageLoader;
	
	SizedBitmapCache(ImageLoader2 imageloader2,int i)
	{
		super(i);
		imageLoader = imageloader2;
	}
	
	public int bitmapSize(String s, Bitmap bitmap)
	{
		// For example, a 200-pixel-wide ARGB_8888 bitmap has 800 row bytes, and 800 × 50 rows
		// gives 40,000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected void entryRemoved(boolean flag, Object obj, Object obj1, Object obj2)
	{
		onBitmapEvicted(flag, (String) obj, (Bitmap) obj1, (Bitmap) obj2);
	}

	/**
	 * Empty hook that the LRU cache calls on evictions and replacements; nothing further is done
	 * with the removed bitmap.
	 */
	protected void onBitmapEvicted(boolean flag, String s, Bitmap bitmap, Bitmap bitmap1)
	{
	}

	@Override
	public int sizeOf(Object obj, Object obj1)
	{
		return bitmapSize((String) obj, (Bitmap) obj1);
	}
}
