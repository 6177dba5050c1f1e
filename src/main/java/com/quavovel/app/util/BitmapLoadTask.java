/*
 * Decodes one queued image request off the main thread with AsyncTask and puts the result into the
 * request's view. doInBackground loads the bitmap through the loader and reshapes it according to
 * placeholderType. onPostExecute first checks that the view still wants this request, and only
 * then shows and caches the bitmap. onPreExecute and onLoaded keep the loader's runningTasks
 * count, and onLoaded restarts the loader's task queue so the next request can run.
 */
package com.quavovel.app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

class BitmapLoadTask extends AsyncTask
{

	final ImageLoader2 loader;
	/**
	 * Set on the worker thread and read in onLoaded; AsyncTask runs the two in that order.
	 */
	Bitmap bitmap;
	final ImageRequest request;

	BitmapLoadTask(ImageLoader2 imageloader, ImageRequest imagerequest)
	{
		super();
		loader = imageloader;
		request = imagerequest;
	}
	
	/**
	 * Returns false only when nothing could be loaded. Type 2 is squared. Type 1 may first go
	 * through processBitmap and is then cropped to a circle. Type 0 is scaled to the requested
	 * width or height and may have its corners rounded.
	 */
	protected Boolean decodeAndTransform(Object aobj[])
	{
		bitmap = loader.loadBitmap(request.url, request.filePath, request.requestSize);
		if (bitmap == null)
		{
			return Boolean.valueOf(false);
		}
		if (request.placeholderType == 2)
		{
			bitmap = BitmapUtil.makeSquare(bitmap, request.width, request.roundedFlag);
		}
		if (request.placeholderType == 1)
		{
			if (request.rotateFlag)
			{
				bitmap = BitmapUtil.processBitmap(bitmap, 3);
			}
			bitmap = BitmapUtil.cropCircle(bitmap, request.width, request.cropFlag);
		}
		if (request.placeholderType == 0)
		{
			float f = 0.0F;
			float f1 = 0.0F;
			// Width takes precedence over height. For example, width 200 on an 800-wide bitmap
			// gives 0.25, and width 0 with height 300 on a 600-high bitmap gives 0.5.
			if (request.width > 0)
			{
				f1 = (float) request.width / (float) bitmap.getWidth();
			}
			else
			{
				if (request.height > 0)
				{
					f = (float) request.height / (float) bitmap.getHeight();
				}
			}
			if (f1 > 0.0F || f > 0.0F)
			{
				if (f1 == 0.0F)
				{
					bitmap = BitmapUtil.scale(bitmap, f);
				}
				else if (f == 0.0F)
				{
					bitmap = BitmapUtil.scale(bitmap, f1);
				}
				else if (f1 > f)
				{
					bitmap = BitmapUtil.scale(bitmap, f);
				}
				else
				{
					bitmap = BitmapUtil.scale(bitmap, f1);
				}
			}
			if (request.roundedFlag)
			{
				bitmap = BitmapUtil.roundCorners(bitmap);
			}
		}
		return Boolean.valueOf(bitmap != null);
	}

	protected void onLoaded(Boolean boolean1)
	{
		
		// The loader's taskQueue still maps the view to its newest request. The result is applied
		// only when that request has the same cache key, so a view reused for another image is not
		// overwritten by a stale load.
		if (loader.taskQueue.containsKey(request.view) && ((ImageRequest) loader.taskQueue.get(request.view)).cacheKey().equals(request.cacheKey()))
		{
			loader.taskQueue.remove(request.view);
			if (bitmap != null)
			{
				if (request.view instanceof ImageView)
					((ImageView) request.view).setImageBitmap(bitmap);
				else
					request.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
				if (bitmap.getWidth() > (int) AppUtils.dipToPx(ImageLoader2.context, 250f))
					request.view.startAnimation(ImageLoader2.createAlphaAnimation(350, 0.0F, 1.0F));
				loader.putCachedBitmap(request.cacheKey(), bitmap);
			} else if (request.retryCount == 0)
			{
				request.retryCount++;
				loader.taskQueue.put(request.view, request);
			}
		}
		// Runs for stale and failed results too, so the slot is always freed and the next queued
		// request starts.
		loader.runningTasks--;
		loader.processTaskQueue();
	}

	@Override
	protected Object doInBackground(Object aobj[])
	{
		return decodeAndTransform(aobj);
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		onLoaded((Boolean) obj);
	}

	@Override
	protected void onPreExecute()
	{
		// Runs synchronously inside execute, so processTaskQueue sees the count rise and leaves
		// its loop.
		loader.runningTasks++;
	}
}
