/*
 * Cancel-button handler for the folder list: marks the shared AlbumManager dirty, then closes the
 * LocalAlbum screen.
 */
package com.quavovel.app.album.ui;

import android.view.View;

import com.quavovel.app.album.model.AlbumManager;

class CancelClickListener implements View.OnClickListener {
	final LocalAlbum album;

	CancelClickListener(LocalAlbum album) {
		this.album = album;
	}

	@Override
	public void onClick(View view) {
		AlbumManager.getInstance().setDirty(true);
		album.finish();
	}
}
