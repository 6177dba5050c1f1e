/*
 * Handles the two extra options of the share dialog. Option 1 bookmarks the live session and
 * option 2 deletes the stream. Both use liveId, and the bookmark also sends pendingImagePath.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.BookmarkApi;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.c.ShareDialogListener;

class LiveStartCallback extends ShareDialogListener
{
  final LiveStartRunnable runnable;

  LiveStartCallback(LiveStartRunnable livestartrunnable)
  {
    runnable = livestartrunnable;
  }

  @Override
  public void onOption1Click()
  {
    // pendingImagePath was filled by LiveStartResponseHandler with the live title text, so that
    // title is what goes to addLive.
    BookmarkApi.addLive(runnable.thread.activity, runnable.thread.activity.pendingImagePath, runnable.thread.activity.liveId, new FavoriteHandler(this));
  }

  @Override
  public void onOption2Click()
  {
    StreamApi.deleteStream(runnable.thread.activity, runnable.thread.activity.liveId, new DeleteLiveHandler(this));
  }
}
