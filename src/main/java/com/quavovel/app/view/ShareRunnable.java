/*
 * Opens the share dialog for a playback item on the UI thread. It passes whether the item's owner
 * is the current user, the item id, cover, subtitle and title, and sends menu actions to a
 * MenuActionHandler.
 */
package com.quavovel.app.view;

import com.quavovel.app.model.UserInfo;
import com.quavovel.app.c.ShareUtils;

class ShareRunnable implements Runnable {
	final ShareInfoLoader loader;
	final String cover;
	final String subtitle;
	final String title;
	
	ShareRunnable(ShareInfoLoader loader, String cover, String subtitle, String title) {
		this.loader = loader;
		this.cover = cover;
		this.subtitle = subtitle;
		this.title = title;
	}
	@Override
	public void run() {
	    ShareUtils.showShareDialogWithOptions(loader.playbackView.context, loader.playbackView.userId.equals(UserInfo.getInstance().userId), true,
				loader.playbackView.itemId, cover, subtitle,
				title, new MenuActionHandler(this));
	}

}
