/*
 * Reacts to the server's reply when a live session ends. A failure of either kind only logs the
 * status code, while success logs it and closes LiveActivity.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class LiveFinishResponseHandler extends JsonHttpResponseHandler
{
  final LiveActivity activity;

  LiveFinishResponseHandler(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void onFailure(int i, Header aheader[], String s, Throwable throwable)
  {
    // Covers replies whose body is not valid JSON. The activity stays open.
    Logger.log((new StringBuilder()).append("").append(i).toString());
  }

  @Override
  public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
  {
    Logger.log((new StringBuilder()).append("").append(i).toString());
  }

  @Override
  public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
  {
    Logger.log((new StringBuilder()).append("").append(i).toString());
    activity.finish();
  }
}
