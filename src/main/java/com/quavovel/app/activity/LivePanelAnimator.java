/*
 * When the dialog is confirmed, shows the end-of-live overlay. It copies the title, retryCount and
 * the timer text into the overlay's three text views, animates it in, stops all timer work and
 * pauses streaming. Cancelling does nothing.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.quavovel.app.R;
import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class LivePanelAnimator extends DialogCallback
{
  final LiveActivity activity;

  LivePanelAnimator(LiveActivity liveactivity, DialogHelper dialoghelper)
  {
    super(dialoghelper);
    activity = liveactivity;
  }

  @Override
  public void onConfirm()
  {
    activity.loadingOverlay.setVisibility(View.VISIBLE);
    activity.beautyText.setText(activity.titleEdit.getText().toString());
    // retryCount is an int, so it is turned into text before setText.
    activity.flashText.setText((new StringBuilder()).append("").append(activity.retryCount).toString());
    activity.microphoneText.setText(activity.timerView.getText().toString());
    activity.loadingOverlay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.overlay_show));
    // null removes every pending callback and message on timerHandler, including the
    // heartbeatListener and roomMessageListener runs.
    activity.timerHandler.removeCallbacksAndMessages(null);
    // The check skips pausing when no streaming manager has been created yet.
    if (activity.streamingManager != null)
      activity.streamingManager.onPause();
  }

  @Override
  public void onCancel()
  {
  }
}
