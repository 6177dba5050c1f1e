/*
 * Folder helpers: a lazily created instance makes folders, and static methods walk a tree
 * recursively to delete it or sum its file sizes for display.
 */
package com.quavovel.app.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Folder helpers: creating the folders files are saved into, and measuring and emptying the
 * cache folder of the settings screen.
 */
public class FileUtil {
	private static FileUtil instance;

	public static synchronized FileUtil getInstance() {
		// Created on the first call; the synchronized method keeps it to one instance across
		// threads.
		if (instance == null)
			instance = new FileUtil();
		return instance;
	}

	/** Creates the folder and any missing parents; true when it exists afterwards. */
	public boolean createDirectory(File dir) {
		// Checks isDirectory first so an existing folder needs no mkdirs. mkdirs returns false
		// when a plain file already holds the path, so the result is false then.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Deletes everything below path. The folder itself is deleted too only when deleteSelf is set,
	 * so "clear the cache" keeps an empty cache folder.
	 */
	public static void deleteDir(String path, boolean deleteSelf) {
		deleteFile(new File(path), deleteSelf);
	}

	private static void deleteFile(File file, boolean deleteSelf) {
		// listFiles is null for a plain file or a path that cannot be listed, which ends the
		// recursion. Children are always deleted, flag set, so only the top folder can be kept.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				deleteFile(child, true);
		}
		if (deleteSelf)
			file.delete();
	}

	/** Total size of a file or folder, as "0KB", "12.5KB", "3.2MB" or "1.05GB". */
	public static String getFormattedSize(File file) {
		// Example: 12800 bytes is 12.5 KB, shown as "12.5KB". 3355443 bytes is 3276.8 KB, so it is
		// shown as "3.2MB".
		double kb = getSize(file) / 1024.0;
		// "#.##" drops trailing zeros and prints the default locale's decimal sign.
		DecimalFormat format = new DecimalFormat("#.##");
		if (kb < 1024)
			return format.format(kb) + "KB";
		if (kb < 1024 * 1024)
			return format.format(kb / 1024) + "MB";
		return format.format(kb / (1024 * 1024)) + "GB";
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// A missing path has length 0 and an empty folder sums to 0, so both give "0KB".
		if (children == null)
			return file.length();
		long size = 0;
		for (File child : children)
			size += getSize(child);
		return size;
	}
}
