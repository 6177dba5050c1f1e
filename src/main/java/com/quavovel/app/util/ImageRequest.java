/*
 * Carries one display request: the target view, the source URL and file, and the reshaping
 * options. cacheKey identifies the request both in the memory cache and when workers check whether
 * a view still wants their result.
 */
package com.quavovel.app.util;

import android.view.View;

class ImageRequest {

	final ImageLoader2 loader;
	View view;
	String url;
	String filePath;
	int requestSize;
	/**
	 * Starts at 0; workers allow one retry by raising it to 1.
	 */
	int retryCount;
	int placeholderType;
	int width;
	int height;
	boolean roundedFlag;
	boolean cropFlag;
	boolean rotateFlag;
	boolean animate;

	public ImageRequest(ImageLoader2 loader, View view, String url, String filepath, int requestSize, int placeholderType, int width, int height, boolean roundedFlag, boolean cropFlag, boolean rotateFlag) {
		
		this.loader = loader;
		this.retryCount = 0;
		this.placeholderType = 0;
		this.animate = false;
		this.view = view;
		this.url = url;
		this.filePath = filepath;
		this.requestSize = requestSize;
		this.placeholderType = placeholderType;
		this.width = width;
		this.height = height;
		this.roundedFlag = roundedFlag;
		this.cropFlag = cropFlag;
		this.rotateFlag = rotateFlag;
	}

	public String cacheKey() {
		
		// Fields are joined without separators. For example, URL u, path f, size 65536, type 0,
		// 0×0 and all flags false give uf65536000falsefalsefalse.
		return url + filePath + String.valueOf(requestSize) + String.valueOf(placeholderType) + String.valueOf(width) + String.valueOf(height) + roundedFlag + cropFlag
				+ rotateFlag;
	}
}
