/*
 * Ignores the JSON reply to a request. Both callbacks are empty, so neither success nor failure
 * changes anything on screen.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LiveEmptyResponseHandler extends JsonHttpResponseHandler
{
  final LiveActivity activity;

  LiveEmptyResponseHandler(LiveActivity liveactivity)
  {
    activity = liveactivity;
  }

  @Override
  public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
  {
  }

  @Override
  public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
  {
  }
}
