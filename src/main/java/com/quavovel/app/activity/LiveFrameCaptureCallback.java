/*
 * Starts the frame-upload chain. It keeps the captured bitmap and launches a new thread running
 * FrameSaveTask, and later steps reach the bitmap and the activity through this object.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;

import com.pili.pldroid.streaming.FrameCapturedCallback;

/**
 * 视频截图回调
 *
 */
class LiveFrameCaptureCallback implements FrameCapturedCallback
{
  /**
   * Read and released by FrameUploadRunnable, which recycles it and sets it to null after the
   * upload attempt. A new capture overwrites it.
   */
  Bitmap frame;
  final LiveActivity activity;

  LiveFrameCaptureCallback(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void onFrameCaptured(Bitmap bitmap)
  {
    frame = bitmap;
    (new Thread(new FrameSaveTask(this))).start();
  }
}
