/*
 * Reads or downloads one request's bitmap on a plain thread and reshapes it by placeholderType, as
 * the AsyncTask path does, except that type 0 uses scaleDown. The result goes back to the loader's
 * Handler through ThreadResultPoster, which applies it and frees the thread slot.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;

class BitmapLoadThread extends Thread
{

	Bitmap bitmap;
	final ImageRequest request;
	final ImageLoader2 loader;
	
	BitmapLoadThread(ImageLoader2 imageLoader2, final ImageRequest request)
	{
		super();
		this.loader = imageLoader2;
		this.request = request;
	}
	
	@Override
	public void run()
	{
		// Can block for up to about 15 seconds while another thread downloads the same URL, and
		// then for the download itself.
		bitmap = loader.loadBitmap(request.url, request.filePath, request.requestSize);
		if (bitmap != null)
		{
			if (request.placeholderType == 2)
				bitmap = BitmapUtil.makeSquare(bitmap, request.width, request.roundedFlag);
			if (request.placeholderType == 1)
			{
				if (request.rotateFlag)
					bitmap = BitmapUtil.processBitmap(bitmap, 3);
				bitmap = BitmapUtil.cropCircle(bitmap, request.width, request.cropFlag);
			}
			if(request.placeholderType == 0)
			{
				float scaleW = 0, scaleH = 0;
				if(request.width > 0)
				{
					scaleW = (float) request.width / bitmap.getWidth();
				}
				else if(request.height > 0)
				{
					scaleH = (float) request.height / bitmap.getHeight();
				}
				if (scaleW > 0 || scaleH > 0)
				{
					if(scaleW == 0) // scale by height
					{
						bitmap = BitmapUtil.scaleDown(bitmap, scaleH);
					}
					else if(scaleH == 0) // scale by width
					{
						bitmap = BitmapUtil.scaleDown(bitmap, scaleW);
					}
					else if(scaleW > scaleH)
					{
						bitmap = BitmapUtil.scaleDown(bitmap, scaleH);
					}
					else
					{
						bitmap = BitmapUtil.scaleDown(bitmap, scaleW);
					}
				}
				if (request.roundedFlag)
					bitmap = BitmapUtil.roundCorners(bitmap);
			}
		}
		// Posted even when bitmap is null, so the running-thread count is always released.
		loader.handler.post(new ThreadResultPoster(this));
	}
}
