/*
 * Orders folder names by how many photos AlbumManager holds for each, largest first; FolderAdapter
 * uses it to sort the folder list.
 */
package com.quavovel.app.album.ui;

import java.util.Comparator;

class FolderCountComparator implements Comparator {
	final FolderAdapter adapter;
	final LocalAlbum album;

	FolderCountComparator(FolderAdapter adapter, LocalAlbum album) {
		this.adapter = adapter;
		this.album = album;
	}

	public int compareByCount(String s, String s1) {
		Integer integer = Integer.valueOf(adapter.album.albumManager
				.getPhotos(s).size());
		Integer integer1 = Integer.valueOf(adapter.album.albumManager
				.getPhotos(s1).size());
		// Operands are swapped for descending order, so a folder of 12 sorts before one of 3.
		return integer1.compareTo(integer);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByCount((String) obj, (String) obj1);
	}
}
