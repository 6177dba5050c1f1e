/*
 * Caches one folder row's thumbnail, badge and name views so getView can skip repeated
 * findViewById lookups.
 */
package com.quavovel.app.album.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	ImageView thumbnail;
	ImageView badge;
	TextView nameText;
	final FolderAdapter adapter;

	FolderViewHolder(FolderAdapter folderAdapter) {
		this.adapter = folderAdapter;
	}
}
