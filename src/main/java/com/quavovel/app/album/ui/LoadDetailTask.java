/*
 * Worker job that refreshes AlbumManager, fetches the photos of the detail screen's folder, and
 * hands them to ShowDetailTask on the UI thread.
 */
package com.quavovel.app.album.ui;

import java.util.List;

class LoadDetailTask implements Runnable {
	final LocalAlbumDetail detail;

	LoadDetailTask(LocalAlbumDetail albumdetail) {
		this.detail = albumdetail;
	}

	@Override
	public void run() {
		detail.albumManager.refresh();
		List list = detail.albumManager.getPhotos(
				detail.folderName);
		detail.runOnUiThread(new ShowDetailTask(this, list));
	}
}
