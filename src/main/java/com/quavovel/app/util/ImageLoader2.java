/*
 * Shows remote images in views through one process-wide instance, backed by an in-memory LRU cache
 * and files on disk. applyRequest serves a cache hit at once. Otherwise it sets a placeholder and
 * queues the request by view: on the task queue when the file is already on disk, and on the
 * thread queue when it must be downloaded. Each queue runs at most one worker at a time, because
 * maxTasks and maxThreads are 1. Workers report back through onPostExecute or the Handler to
 * update the view, cache the bitmap, free their slot and start the next queued request.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.RecoverySystem;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavovel.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

@SuppressWarnings("deprecation")
public class ImageLoader2 {
	
	/**
	 * Default requestSize for displayImage: 0x10000 is 65,536 until configure replaces it.
	 */
	public static int defaultRequestSize = 0x10000;
	/**
	 * Byte budget for the memory cache: 0x400000 is 4,194,304 bytes until configure recomputes it.
	 */
	public static int memoryCacheSize = 0x400000;
	/**
	 * Overwritten on every getInstance call; used for dipToPx, resource animations and downloads.
	 */
	static Context context;
	
	private static ImageLoader2 instance = null;
	private LruCache memoryCache = null;
	private int maxThreads = 1;
	int runningThreads = 0;
	/**
	 * Maps each view to its pending download request. The entry stays while its worker runs and is
	 * removed when the result is applied, so it also marks which request the view currently wants.
	 */
	HashMap threadQueue = new HashMap();
	/**
	 * Same role as threadQueue, but for files already on disk that are decoded by BitmapLoadTask.
	 */
	HashMap taskQueue = new HashMap();
	private int maxTasks = 1;
	int runningTasks = 0;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that first
	 * called getInstance.
	 */
	Handler handler = new Handler();
	/**
	 * URLs currently being downloaded. loadBitmap checks it so it waits instead of fetching the
	 * same file twice; worker threads share it.
	 */
	HashSet loadingUrls = new HashSet();
	
	private ImageLoader2() {
		super();
		// Gives the field a cache from the start; configure replaces it when a Context is already
		// set.
		memoryCache = new DefaultBitmapCache(this, memoryCacheSize);
		configure();
	}

	@SuppressWarnings("unused")
	public static Animation createAlphaAnimation(int duration, float fromAlpha, float toAlpha) {
		
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		return animation;
	}

	public static ImageLoader2 getInstance(Context ctx) {

		// Stored on every call, but configure runs only at first construction, so the sizes
		// reflect the context passed first.
		context = ctx;
		if (instance == null) {
			instance = new ImageLoader2();
		}
		return instance;
	}

	@SuppressWarnings("unused")
	public static HttpEntity httpGet(Context ctx, String url, String args) {

		try {
			if (args != null) {
				url += args;
			}
			HttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			// Both 200 and 206 count as success. Any other status, or any exception, yields null.
			if (response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 206) {
				return response.getEntity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private void applyRequest(ImageRequest request) {
		
		// A null URL cancels any pending load for the view and leaves its current content as it
		// is.
		if (request.url == null) {
			threadQueue.remove(request.view);
			taskQueue.remove(request.view);
			return;
		}

		if (getCachedBitmap(request.cacheKey()) != null) {
			try {
				// If setImageBitmap throws, control falls through to the background-drawable path
				// below.
				if (request.view instanceof ImageView) {
					((ImageView) request.view).setImageBitmap(getCachedBitmap(request.cacheKey()));
					threadQueue.remove(request.view);
					taskQueue.remove(request.view);
					return;
				}
			} catch (Exception exception) {
			}
			request.view.setBackgroundDrawable(new BitmapDrawable(getCachedBitmap(request.cacheKey())));
			threadQueue.remove(request.view);
			taskQueue.remove(request.view);
			return;
		}
		// Types 0 and 2 get placeholder_39 and type 1 gets placeholder_default; any other type
		// keeps what the view already shows.
		if (request.view instanceof ImageView) {
			switch (request.placeholderType) {
			case 0:
			case 2:
				if (request.requestSize >= AppUtils.dipToPx(context, 256f) * 1024) {
					((ImageView) request.view).setImageResource(R.drawable.placeholder_39);
				} else {
					((ImageView) request.view).setImageResource(R.drawable.placeholder_39);
				}
				break;
			case 1:
				((ImageView) request.view).setImageResource(R.drawable.placeholder_default);
				break;
			}
		} else {
			switch (request.placeholderType) {
			case 0:
			case 2:
				request.view.setBackgroundResource(R.drawable.placeholder_39);
				break;
			case 1:
				request.view.setBackgroundResource(R.drawable.placeholder_default);
				break;
			}
		}
		// Clearing both queues first leaves at most one pending request per view. A worker already
		// running for an older request will then see a different key and discard its result.
		threadQueue.remove(request.view);
		taskQueue.remove(request.view);
		File file = new File(request.filePath);
		// A non-empty file goes to the AsyncTask path. A missing or empty file goes to the thread
		// path, which downloads it.
		if (file.exists() && file.length() > 0L) {
			taskQueue.put(request.view, request);
			processTaskQueue();
		} else {
			threadQueue.put(request.view, request);
			processThreadQueue();
		}
	}

	public static boolean ensureDirectory(String dir) {

		File d = new File(dir);
		if (d.isDirectory());
		if (!d.exists()) {
			return d.mkdirs();
		}
		return true;
	}

	private void startTask(ImageRequest request) {
		BitmapLoadTask task = new BitmapLoadTask(this, request);
		String params[] = { "" };
		task.execute(params);
	}

	private void startThread(ImageRequest request) {

		// The spinner is shown only on the download path; ThreadResultPoster later clears the
		// animation and sets CENTER_CROP.
		if (request.animate && request.view instanceof ImageView) {
			ImageView iv = (ImageView) request.view;
			iv.setScaleType(ImageView.ScaleType.CENTER);
			iv.setImageResource(R.drawable.loading);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_drawable);
			iv.startAnimation(animation);
		}
		// Counted before start, so the loop in processThreadQueue ends after a single start.
		runningThreads = runningThreads + 1;
		BitmapLoadThread task = new BitmapLoadThread(this, request);
		task.start();
	}

	final void processTaskQueue() {

		// HashMap order decides which view goes next, so requests are not served first-in,
		// first-out. The request stays in the map, and the loop ends only because onPreExecute
		// raises runningTasks during execute.
		while (runningTasks < maxTasks && !taskQueue.isEmpty()) {
			Set keys = taskQueue.keySet();
			View view = null;
			Iterator iterator = keys.iterator();
			if (iterator.hasNext()) {
				view = (View) iterator.next();
			}
			startTask((ImageRequest) taskQueue.get(view));
		}
	}

	final void processThreadQueue() {
		while (runningThreads < maxThreads && !threadQueue.isEmpty()) {
			Set keys = threadQueue.keySet();
			View view = null;
			Iterator iterator = keys.iterator();
			if (iterator.hasNext()) {
				view = (View) iterator.next();
			}
			startThread((ImageRequest) threadQueue.get(view));
		}
	}

	public Bitmap getCachedBitmap(String key) {
		if (memoryCache != null) {
			synchronized (memoryCache) {
				Bitmap bitmap = (Bitmap) memoryCache.get(key);
				return bitmap;
			}
		}
		return null;
	}

	public Bitmap loadBitmap(String url, String filepath, int requestSize) {
		
		// Waits in one-second steps, at most 15 times, while another caller holds the URL, then
		// carries on either way.
		for (int i = 0; i < 15 && loadingUrls.contains(url); ++i) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		
		// Decodes the file first, so a file already on disk needs no network. Returns null when
		// the download fails or the file will not decode.
		Bitmap bitmap = BitmapUtil.decodeFile(filepath, 0x40000);
		if (bitmap == null) {
			loadingUrls.add(url);
			if (downloadFile(context, url, filepath, null)) {
				bitmap = BitmapUtil.decodeFile(filepath, 0x40000);
			}
			loadingUrls.remove(url);
		}
		return bitmap;
	}

	public void configure() {
		if (context != null) {
			defaultRequestSize = AppUtils.dipToPx(context, 32f) * 1024;
			// Worked example: if dipToPx returned 16 for 8, the cache would hold 16 × 1024 × 1024
			// = 16,777,216 bytes. Entries in the previous cache are dropped along with it.
			memoryCacheSize = AppUtils.dipToPx(context, 8f) * 1024 * 1024;
			memoryCache = new SizedBitmapCache(this, memoryCacheSize);
		}
	}

	public void displayImage(View view, String url, String filepath) {

		// Uses placeholder type 0 with width and height 0, so the bitmap is not scaled; only
		// rounding can apply.
		displayImageWithSize(view, url, filepath, defaultRequestSize, false);
	}

	public void displayImageWithOptions(View view, String url, String filepath, int requestSize, int placeholderType,
			int width, int height, boolean roundedFlag, boolean cropFlag, boolean rotateFlag) {
		ImageRequest request = new ImageRequest(this, view, url, filepath, requestSize, placeholderType, width, height,
				roundedFlag, cropFlag, rotateFlag);
		applyRequest(request);
	}

	public void displayImageWithSize(View view, String url, String filepath, int requestSize, boolean roundedCornersFlag) {

		displayImageWithOptions(view, url, filepath, requestSize, 0, 0, 0, roundedCornersFlag, false, false);
	}

	/**
	 * The key passed in is a request's cacheKey, not the bare URL. Returns false for a null bitmap
	 * or a missing cache.
	 */
	public boolean putCachedBitmap(String url, Bitmap bitmap) {
		if (bitmap != null && memoryCache != null) {
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
				return true;
			}
		}
		return false;
	}

	public void clearCache() {
		memoryCache.evictAll();
	}

	public static boolean downloadFile(Context context, String url, String filepath, RecoverySystem.ProgressListener progressListener) {
		boolean result = false;
		// A random suffix such as t12345.678 keeps parallel downloads to the same path in separate
		// temp files.
		String randstr = "t" + (100000d * Math.random());
		File tempfile = new File(filepath + randstr);
		ensureDirectory(tempfile.getParent());
		HttpEntity entity = httpGet(context, url, null);
		try {
			InputStream inputStream = null;
			if (entity != null) {
				inputStream = entity.getContent();
			}
			if (inputStream != null) {
				long totalSize = 0L;
				int length;
				byte[] buffer = new byte[0x1000];
				OutputStream out = new FileOutputStream(tempfile);
				while ((length = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, length);
					totalSize += length;
				}
				out.flush();
				out.close();
				inputStream.close();
				// Writing under a temp name and then renaming means filepath appears only once
				// fully written, which is what the exists-and-non-empty check in applyRequest
				// relies on.
				tempfile.renameTo(new File(filepath));
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Any failure, including a null entity, removes the temp file and makes the method
			// return false.
			if (!result) {
				tempfile.delete();
			}
		}
		return result;
	}
}
