/*
 * Runs once the captured frame's upload finishes and asks the server to start the push. It sends
 * the title typed in titleEdit, the frame's image URL, liveId and streamId, and
 * LiveStartResponseHandler handles the reply.
 */
package com.quavovel.app.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.api.StreamApi;

import org.json.JSONObject;

class FrameUploadCompletion implements UpCompletionHandler
{
  final String imageUrl;
  final FrameUploadRunnable task;

  FrameUploadCompletion(FrameUploadRunnable frameuploadrunnable, String s)
  {
    task = frameuploadrunnable;
    imageUrl = s;
  }

  @Override
  public void complete(String s, ResponseInfo responseinfo, JSONObject jsonobject)
  {
    // The upload key and response are not read, so the push request always uses the URL worked out
    // before the upload began.
    StreamApi.beginPush(task.task.callback.activity, task.task.callback.activity.titleEdit.getText().toString(), imageUrl, task.task.callback.activity.liveId, task.task.callback.activity.streamId, new LiveStartResponseHandler(this));
  }
}
