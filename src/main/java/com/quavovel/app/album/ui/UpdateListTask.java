/*
 * After LoadAlbumTask's refresh, binds the folder adapter unless LocalAlbum was destroyed, hides
 * the progress bar's container and shows the list.
 */
package com.quavovel.app.album.ui;

import android.view.View;

class UpdateListTask implements Runnable {
	final LoadAlbumTask task;

	UpdateListTask(LoadAlbumTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.album.destroyed) {
			task.album.setupAdapter();
			((View) task.album.progressBar.getParent())
					.setVisibility(View.GONE);
			task.album.listView.setVisibility(View.VISIBLE);
		}
	}
}
