/*
 * Holds the cached ImageView of one AlbumAdapter grid cell, stored in the cell's tag.
 */
package com.quavovel.app.activity;

import android.widget.ImageView;

public class ViewHolder2 {
	final AlbumAdapter adapter;
	public ImageView image;


	public ViewHolder2(AlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
