/*
 * Toggles the camera light. isLiveStarted holds the light state: it is flipped before turnLightOn
 * or turnLightOff is called and then passed to updateLiveState.
 */
package com.quavovel.app.activity;

class LiveLightToggleRunnable implements Runnable
{
  final LiveActivity activity;

  LiveLightToggleRunnable(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void run()
  {
    if (!activity.isLiveStarted)
    {
      activity.isLiveStarted = true;
      activity.streamingManager.turnLightOn();
    }
    else
    {
      activity.isLiveStarted = false;
      activity.streamingManager.turnLightOff();
    }
    activity.updateLiveState(activity.isLiveStarted);
  }
}
