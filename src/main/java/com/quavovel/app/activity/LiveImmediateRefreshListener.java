/*
 * On click, cancels any pending roomMessageListener run on timerHandler and posts it to run at
 * once, so only one refresh is queued.
 */
package com.quavovel.app.activity;

import android.view.View;

class LiveImmediateRefreshListener implements View.OnClickListener
{
  final LiveActivity activity;

  LiveImmediateRefreshListener(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void onClick(View v)
  {
    activity.timerHandler.removeCallbacks(activity.roomMessageListener);
    activity.timerHandler.post(activity.roomMessageListener);
  }
}
