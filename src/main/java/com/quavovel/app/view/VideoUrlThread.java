/*
 * Background thread that builds the share data for a post: the first media URL, plus title and
 * content with empty strings for missing text. It hands them to the UI thread as a
 * VideoPlayRunnable that opens the share dialog. index is the item's list position, used for the
 * callback after a delete.
 */
package com.quavovel.app.view;

import android.app.Activity;

import com.quavovel.app.model.GroupInfo;

class VideoUrlThread extends Thread {
    
    final PostItemView view;
    final int index;
    
    VideoUrlThread(PostItemView view, int index) {
        this.view = view;
        this.index = index;
    }
    
    @Override
    public void run() {
        super.run();
        
        try {
            // An empty media list throws here; the catch below prints the error and no dialog
            // opens.
            String url = ((GroupInfo) view.postData.media.get(0)).name;
            // video posts share a snapshot frame instead of the video itself
            if (view.postData.mediaType == 2 || view.postData.mediaType == 5) {
                url += "?vframe/png/offset/4";
            }
            
            String title = view.postData.title != null && !view.postData.title.isEmpty() ? view.postData.title : "";
            String subtitle = view.postData.content != null && !view.postData.content.isEmpty() ? view.postData.content : "";
            
            ((Activity)view.context).runOnUiThread(new VideoPlayRunnable(this, url, title, subtitle));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
