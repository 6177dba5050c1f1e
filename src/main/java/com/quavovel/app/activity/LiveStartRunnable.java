/*
 * Opens the share dialog with extra options on the UI thread. It passes liveId and the pending
 * text, image path and subject, and LiveStartCallback handles the options.
 */
package com.quavovel.app.activity;

import com.quavovel.app.c.ShareUtils;

class LiveStartRunnable implements Runnable
{
  final LiveUpdateThread thread;

  LiveStartRunnable(LiveUpdateThread liveupdatethread)
  {
    thread = liveupdatethread;
  }

  @Override
  public void run()
  {
    ShareUtils.showShareDialogWithOptions(thread.activity, true, true, thread.activity.liveId, thread.activity.pendingText, thread.activity.pendingImagePath, thread.activity.pendingSubject, new LiveStartCallback(this));
  }
}
