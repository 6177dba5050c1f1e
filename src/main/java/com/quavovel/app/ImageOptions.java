/*
 * Holds two DisplayImageOptions sets, built once when the class loads, and hands them out under
 * several getter names. avatarOptions and getAvatarOptions return the avatar set, and every other
 * getter returns the one general image set. Callers therefore share the same two objects.
 */
package com.quavovel.app;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's display options: one set for user avatars (the default avatar while loading
 * or when there is none) and one for every other picture (post images, covers, banners).
 * Both cache in memory and on disk and honour the EXIF rotation of local photos.
 */
public class ImageOptions {
	private static final DisplayImageOptions AVATAR = build(R.drawable.default_avatar);
	private static final DisplayImageOptions IMAGE = build(R.drawable.default_image);

	/**
	 * One placeholder drawable serves for loading, for an empty or null URI and for a failed load,
	 * so the view shows that drawable in all three cases.
	 */
	private static DisplayImageOptions build(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	public static DisplayImageOptions avatarOptions() {
		return AVATAR;
	}

	public static DisplayImageOptions getAvatarOptions() {
		return AVATAR;
	}

	public static DisplayImageOptions defaultOptions() {
		return IMAGE;
	}

	public static DisplayImageOptions getDisplayOptions() {
		return IMAGE;
	}

	/**
	 * All the general getters return the same object, so they cannot differ from one another.
	 */
	public static DisplayImageOptions getOptions() {
		return IMAGE;
	}

	public static DisplayImageOptions listItemOptions() {
		return IMAGE;
	}

	public static DisplayImageOptions postImageOptions() {
		return IMAGE;
	}

	public static DisplayImageOptions liveCoverOptions() {
		return IMAGE;
	}

	public static DisplayImageOptions playbackCoverOptions() {
		return IMAGE;
	}
}
