/*
 * Zoom callback for the image browser pager. It tells pagerHelper to hide while a zoom is in
 * progress and to show again once the zoom settles.
 */
package com.quavovel.app.activity;

import com.quavovel.app.view.BrowserViewPager;
import com.quavovel.app.view.BrowserZoomCallback;

class ImageBrowserPageListener extends BrowserZoomCallback {

	final ImageBrowserActivity activity;

	ImageBrowserPageListener(ImageBrowserActivity activity,
			BrowserViewPager view) {
		super(view);
		this.activity = activity;
	}

	@Override
	public void onZoomSettled() {
		activity.pagerHelper.notifyShow();
	}

	@Override
	public void onZooming() {
		activity.pagerHelper.notifyHide();
	}

}
