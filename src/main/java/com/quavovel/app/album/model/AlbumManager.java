/*
 * A process-wide singleton that holds two things: a map from folder name to pictures, rebuilt by
 * refresh from the MediaStore, and the shared list of picked pictures. init must run before
 * getInstance returns non-null. It starts the first refresh on a new thread, so folderMap may
 * still be empty when a screen first reads it. The selection list and its flags are plain fields,
 * read and written without a lock.
 */
package com.quavovel.app.album.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavovel.app.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped into folders, and the pictures picked for a post, an avatar or a
 * certificate. The picker screens add to the selection, the screens that opened them read it
 * back. init starts a first scan in the background; refresh scans again.
 */
public class AlbumManager {
	static AlbumManager instance;

	/**
	 * SimpleDateFormat isn't thread-safe, and refresh can run on a background thread while
	 * createNewPath runs on another, so each thread gets its own formatter from these holders.
	 */
	private static final ThreadLocal dayFormat = new DateFormatHolder();
	private static final ThreadLocal createTimeFormat = new CreateTimeFormatHolder();

	private final Context context;
	private volatile Map<String, List<PhotoItem>> folderMap = new LinkedHashMap<String, List<PhotoItem>>();
	private final List<PhotoItem> selected = new ArrayList<PhotoItem>();
	/** Pictures already picked before the picker opened, counted towards its limit. */
	private int selectedCount;
	private String currentPath;
	private boolean changed;
	private boolean selectionHandled;

	private AlbumManager(Context context) {
		// The application context is kept so that the singleton doesn't hold on to the activity
		// that called init.
		this.context = context.getApplicationContext();
	}

	public static synchronized void init(Context context) {
		// Only the first call creates the instance and starts the scan; later calls, with any
		// context, do nothing.
		if (instance == null) {
			instance = new AlbumManager(context);
			new Thread(new RefreshTask()).start();
		}
	}

	public static AlbumManager getInstance() {
		return instance;
	}

	/**
	 * Reads every picture from the media store, newest first, into folders named by their
	 * bucket; a picture without one goes to a folder named by the day it was taken.
	 */
	public synchronized void refresh() {
		Map<String, List<PhotoItem>> folders = new LinkedHashMap<String, List<PhotoItem>>();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(images, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN },
				null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					PhotoItem item = new PhotoItem();
					// The content URI is built from the row id, and the DATA file path is stored
					// next to it.
					item.setUri(ContentUris.withAppendedId(images, cursor.getLong(0)).toString());
					item.setPath(cursor.getString(1));
					item.setDegree(cursor.getInt(3));
					String folder = cursor.getString(2);
					// Pictures with no bucket name fall into a folder named by their formatted
					// DATE_TAKEN day. Because rows come newest first, the LinkedHashMap orders
					// folders by the newest picture in each.
					if (folder == null)
						folder = ((SimpleDateFormat) dayFormat.get()).format(new Date(cursor.getLong(4)));
					List<PhotoItem> list = folders.get(folder);
					if (list == null) {
						list = new ArrayList<PhotoItem>();
						folders.put(folder, list);
					}
					list.add(item);
				}
			} finally {
				cursor.close();
			}
		}
		// Swapped in only after the cursor is fully read, so a reader of the volatile field sees
		// the old map or the new one, never a half-built one. When the query returns a null cursor
		// the map becomes empty.
		folderMap = folders;
	}

	public Map<String, List<PhotoItem>> getFolderMap() {
		return folderMap;
	}

	/** The pictures of one folder; an empty list for a folder the last scan didn't find. */
	public List<PhotoItem> getPhotos(String folder) {
		List<PhotoItem> list = folderMap.get(folder);
		return list != null ? list : new ArrayList<PhotoItem>();
	}

	/** The selection itself (not a copy): pickers add to it, the opening screen reads it. */
	public List<PhotoItem> getSelected() {
		return selected;
	}

	public List<PhotoItem> getSelectedItems() {
		return selected;
	}

	public List<PhotoItem> getSelectedPhotos() {
		return selected;
	}

	public List<PhotoItem> getPhotoItems() {
		return selected;
	}

	public List<PhotoItem> getPhotos() {
		return selected;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int count) {
		selectedCount = count;
	}

	/** A new file in the app's image folder for the camera to write to; kept as the current path. */
	public String createNewPath() {
		String time = ((SimpleDateFormat) createTimeFormat.get()).format(new Date());
		// The \D regex removes every non-digit from the formatted time, so separators in the
		// pattern never reach the file name.
		currentPath = AppUtils.getImageDir(context) + "IMG_" + time.replaceAll("\\D", "") + ".jpg";
		return currentPath;
	}

	public String getCameraPath() {
		return createNewPath();
	}

	/** The path last made by createNewPath, or null when none was made since clear(). */
	public String getCurrentPath() {
		return currentPath;
	}

	public String getCapturePath() {
		return currentPath;
	}

	/** Puts the edited copy saved at path in place of the picked picture at position. */
	public void setImagePath(int position, String path) {
		// A null path or an out-of-range position leaves the selection unchanged.
		if (path == null || position < 0 || position >= selected.size())
			return;
		// A fresh item with a file URI replaces the old entry, so the original's degree isn't
		// carried over.
		PhotoItem item = new PhotoItem();
		String uri = Uri.fromFile(new File(path)).toString();
		item.setUri(uri);
		item.setPath(path);
		selected.set(position, item);
	}

	/** Marks that the selection changed since the opening screen last read it. */
	public void setDirty(boolean dirty) {
		changed = dirty;
	}

	public void setChanged(boolean value) {
		changed = value;
	}

	/** Marks that the opening screen has taken the picked pictures. */
	public void setSelectionHandled(boolean handled) {
		selectionHandled = handled;
	}

	public void clearSelection() {
		selected.clear();
		// selectedCount goes back to 0 together with the list, so the next picker's limit counts
		// only what it picks.
		selectedCount = 0;
	}

	public void clearSelection(boolean handled) {
		clearSelection();
		selectionHandled = handled;
	}

	/** Before a picker opens: nothing picked, nothing changed or taken yet. */
	public void reset() {
		clearSelection();
		changed = false;
		selectionHandled = false;
	}

	/** After a post is done: as reset, and no capture path left over. */
	public void clear() {
		reset();
		currentPath = null;
	}
}
