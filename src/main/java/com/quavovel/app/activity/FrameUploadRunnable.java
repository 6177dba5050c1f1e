/*
 * Saves the captured frame as a local JPEG under the app's image directory and uploads it. The
 * upload's completion gets the remote URL built from the same timestamp. It runs on the UI thread,
 * posted there by FrameSaveTask.
 */
package com.quavovel.app.activity;

import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.BitmapUtil;

import java.io.File;
import java.io.IOException;

class FrameUploadRunnable implements Runnable
{
  final FrameSaveTask task;

  FrameUploadRunnable(FrameSaveTask framesavetask)
  {
    task = framesavetask;
  }

  @Override
  public void run()
  {
    try
    {
      // One timestamp names both the local file and the remote image, so url and path refer to the
      // same picture.
      String filename = UploadHelper.currentTimestamp();
      String url = UploadHelper.fileUrl((new StringBuilder()).append("http://zone2.company.example/image/").append(filename).append(".jpg").toString());
      String path = BitmapUtil.saveBitmap((new StringBuilder()).append(AppUtils.getImageDir(task.callback.activity)).append(filename).toString(), false, task.callback.frame);
      UploadHelper.uploadImage(new File(path), filename, new FrameUploadCompletion(this, url));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // finally runs on success and on IOException alike, so the captured bitmap is always
      // recycled and the shared field cleared for the next capture.
      if (task.callback.frame != null)
      {
        task.callback.frame.recycle();
        task.callback.frame = null;
      }
    }
  }
}
