/*
 * True when there is no capture path, so a camera result has no file to read; the check itself is
 * PathUtils.isEmpty.
 */
package com.quavovel.app.album.model;

/**
 * Tells whether the camera was given somewhere to write: no capture path means nothing to read
 * back after the camera returns.
 */
public class CaptureChecker {
	public static boolean isInvalid(String path) {
		return PathUtils.isEmpty(path);
	}
}
