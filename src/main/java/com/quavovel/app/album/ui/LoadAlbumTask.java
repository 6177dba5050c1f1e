/*
 * Refreshes AlbumManager on a worker thread, then posts UpdateListTask to the UI thread to show
 * the folders.
 */
package com.quavovel.app.album.ui;

import com.quavovel.app.album.model.AlbumManager;

class LoadAlbumTask implements Runnable {
	final LocalAlbum album;

	LoadAlbumTask(LocalAlbum album) {
		this.album = album;
	}

	@Override
	public void run() {
		AlbumManager.getInstance().refresh();
		album.runOnUiThread(new UpdateListTask(this));
	}
}
