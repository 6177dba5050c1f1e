/*
 * Share-dialog menu for a post item, reached through VideoPlayRunnable and its VideoUrlThread to
 * the PostItemView. Option 1 bookmarks the post for the current user. Option 2 deletes it on the
 * server, and option 3 opens ReportActivity with the post's id, title and content.
 */
package com.quavovel.app.view;

import android.content.Intent;

import com.quavovel.app.activity.ReportActivity;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.c.ShareDialogListener;

class VideoMenuHandler extends ShareDialogListener {
    
    final VideoPlayRunnable parent;
    
    VideoMenuHandler(VideoPlayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onOption1Click() {
        PostApi.addBookmark(parent.parent.view.context, parent.parent.view.postData.title, UserInfo.getInstance().userId, parent.parent.view.postData.id, new VideoCollectResponseHandler(this));
    }

    @Override
    public void onOption2Click() {
        // Local cleanup and the row refresh run in VideoDeleteResponseHandler, and only after the
        // server confirms the delete.
        PostApi.deletePost(parent.parent.view.context, parent.parent.view.postData.id, new VideoDeleteResponseHandler(this));
    }

    @Override
    public void onOption3Click() {
        Intent intent = new Intent(parent.parent.view.context, ReportActivity.class);
        intent.putExtra("id", parent.parent.view.postData.id);
        intent.putExtra("name", parent.parent.view.postData.title);
        intent.putExtra("content", parent.parent.view.postData.content);
        parent.parent.view.context.startActivity(intent);
    }
}
