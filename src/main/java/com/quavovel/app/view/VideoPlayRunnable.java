/*
 * Runs on the UI thread after VideoUrlThread has prepared the share URL and texts, and opens the
 * share dialog for the post. The boolean tells the dialog whether the current user wrote the post,
 * and VideoMenuHandler receives the chosen option.
 */
package com.quavovel.app.view;

import com.quavovel.app.model.UserInfo;
import com.quavovel.app.c.ShareUtils;

class VideoPlayRunnable implements Runnable {
    
    final VideoUrlThread parent;
    final String url;
    final String title;
    final String subtitle; 
    
    VideoPlayRunnable(VideoUrlThread parent, String url, String title, String subtitle) {
        this.parent = parent;
        this.url = url;
        this.subtitle = subtitle;
        this.title = title;
    }
    
    @Override
    public void run() {
        ShareUtils.showShareDialog(parent.view.context, parent.view.postData.id, url, title, subtitle, parent.view.postData.userId.equals(UserInfo.getInstance().userId), new VideoMenuHandler(this));
    }
}
