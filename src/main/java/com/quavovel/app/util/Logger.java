/*
 * Wraps android.util.Log with a tag taken from the caller and a debug switch, and posts toasts for
 * the user to the main thread.
 */
package com.quavovel.app.util;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quavovel.app.quavovelApplication;

/**
 * Static log facade. Every line is tagged with the simple name of the class that called it.
 * init() turns the debug-level output (d, debug, log, info) off in a build that is not
 * debuggable; warnings and errors always print. show() is for the user: a toast, posted to the
 * main thread so background tasks may call it.
 */
public class Logger {
	/**
	 * True until init runs, so anything logged before init prints even in a release build.
	 */
	private static boolean debugEnabled = true;

	public static void init() {
		// Needs quavovelApplication.instance already set, because it reads that object's
		// application info.
		debugEnabled = (quavovelApplication.instance.getApplicationInfo().flags
				& ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	// Each method asks for the caller's name itself: getCallerClassName counts stack frames.
	public static void d(String message) {
		if (debugEnabled)
			Log.d(quavovelApplication.getCallerClassName(), String.valueOf(message));
	}

	public static void debug(String message) {
		if (debugEnabled)
			Log.d(quavovelApplication.getCallerClassName(), String.valueOf(message));
	}

	public static void log(String message) {
		if (debugEnabled)
			Log.v(quavovelApplication.getCallerClassName(), String.valueOf(message));
	}

	public static void info(String message) {
		if (debugEnabled)
			Log.i(quavovelApplication.getCallerClassName(), String.valueOf(message));
	}

	public static void warn(String message) {
		// Not gated by debugEnabled, so it prints in every build.
		Log.w(quavovelApplication.getCallerClassName(), String.valueOf(message));
	}

	public static void error(String message) {
		Log.e(quavovelApplication.getCallerClassName(), String.valueOf(message));
	}

	public static void logError(String message, Throwable error) {
		Log.e(quavovelApplication.getCallerClassName(), String.valueOf(message), error);
	}

	public static void show(final String message) {
		// Creates a new Handler on the main looper each call. post queues the toast even when
		// called on the main thread, so it appears after the current work finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				quavovelApplication.showToast(message);
			}
		});
	}
}
