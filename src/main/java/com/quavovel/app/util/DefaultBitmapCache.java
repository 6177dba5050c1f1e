/*
 * Memory LRU cache of bitmaps keyed by cache-key strings. Entries are measured in pixel bytes, so
 * the loader's byte budget limits total bitmap memory.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class DefaultBitmapCache extends LruCache
{

	final ImageLoader2 imageLoader;
	
	DefaultBitmapCache(ImageLoader2 imageloader2,int i)
	{
		super(i);
		imageLoader = imageloader2;
	}
	
	public int bitmapSize(String s, Bitmap bitmap)
	{
		// For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected void entryRemoved(boolean flag, Object obj, Object obj1, Object obj2)
	{
		onBitmapEvicted(flag, (String) obj, (Bitmap) obj1, (Bitmap) obj2);
	}

	protected void onBitmapEvicted(boolean flag, String s, Bitmap bitmap, Bitmap bitmap1)
	{
	}

	@Override
	public int sizeOf(Object obj, Object obj1)
	{
		return bitmapSize((String) obj, (Bitmap) obj1);
	}
}
