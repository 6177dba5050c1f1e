/*
 * A static helper; isEmpty treats null and the empty string alike, while a path made only of
 * spaces counts as not empty.
 */
package com.quavovel.app.album.model;

/**
 * Checks on the paths the album hands around (a capture path that may not have been made yet).
 */
public class PathUtils {
	/** True for a null or empty path. */
	public static boolean isEmpty(String path) {
		return path == null || path.length() == 0;
	}
}
