/*
 * Background thread whose only job is to post LiveStartRunnable to the UI thread. Exceptions from
 * that post are printed, not rethrown.
 */
package com.quavovel.app.activity;

class LiveUpdateThread extends Thread
{
  final LiveActivity activity;

  LiveUpdateThread(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void run()
  {
    // This thread was built without a target Runnable, so super.run() does nothing.
    super.run();
    try
    {
      activity.runOnUiThread(new LiveStartRunnable(this));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
