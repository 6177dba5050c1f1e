package com.quavovel.app.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams at the end of a write, where a failing close can't be helped any more.
 */
public class StreamUtil {
	public static void close(Closeable stream) {
		// Null when opening failed, so callers can close unconditionally in a finally block.
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			// Logs instead of rethrowing, so the caller's result stands.
			Logger.warn("close failed: " + e);
		}
	}
}
