/*
 * Shows or hides screenButton according to the flag given at construction. GONE also removes the
 * button from layout.
 */
package com.quavovel.app.activity;

import android.view.View;

class LiveTagVisibilityUpdater implements Runnable
{
  final LiveActivity activity;
  final boolean visible;

  LiveTagVisibilityUpdater(LiveActivity liveactivity, boolean flag)
  {
    activity = liveactivity;
    visible = flag;
  }

  @Override
  public void run()
  {
    if (visible)
      activity.screenButton.setVisibility(View.VISIBLE);
    else
      activity.screenButton.setVisibility(View.GONE);
  }
}
