package com.quavovel.app.view;

import android.content.Intent;

import com.quavovel.app.activity.ReportActivity;
import com.quavovel.app.api.BookmarkApi;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.c.ShareDialogListener;

/**
 * Share-dialog menu for the item held by the enclosing ShareRunnable. Each option reads
 * parent.loader.playbackView when clicked, so it acts on whatever item the loader holds at that moment.
 */
class MenuActionHandler extends ShareDialogListener {
        
    final ShareRunnable parent;
    
    
    MenuActionHandler(ShareRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onOption1Click() {
        // The bookmark is saved under the runnable's title, not under the post name.
        BookmarkApi.addLive(parent.loader.playbackView.context, parent.title, parent.loader.playbackView.itemId, new CollectResponseHandler(this));
    }

    @Override
    public void onOption2Click() {
        StreamApi.deleteStream(parent.loader.playbackView.context, parent.loader.playbackView.itemId, new DeleteResponseHandler(this));
    }

    @Override
    public void onOption3Click() {
        // The report screen gets the post id and name, with the share subtitle as its content.
        Intent intent = new Intent(parent.loader.playbackView.context, ReportActivity.class);
        intent.putExtra("id", parent.loader.playbackView.itemId);
        intent.putExtra("name", parent.loader.playbackView.title);
        intent.putExtra("content", parent.subtitle);
        parent.loader.playbackView.context.startActivity(intent);
    }
}
