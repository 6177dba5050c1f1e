/*
 * Runnable tied to a LiveActivity whose run does nothing.
 */
package com.quavovel.app.activity;

class LiveEmptyRunnable implements Runnable
{
  final LiveActivity activity;

  LiveEmptyRunnable(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void run()
  {
  }
}
