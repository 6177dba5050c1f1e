/*
 * Moves a captured frame from the capture thread back to the UI thread, where FrameUploadRunnable
 * saves and uploads it.
 */
package com.quavovel.app.activity;

class FrameSaveTask implements Runnable
{
  final LiveFrameCaptureCallback callback;

  FrameSaveTask(LiveFrameCaptureCallback liveframecapturecallback)
  {
    callback = liveframecapturecallback;
  }

  @Override
  public void run()
  {
    callback.activity.runOnUiThread(new FrameUploadRunnable(this));
  }
}
