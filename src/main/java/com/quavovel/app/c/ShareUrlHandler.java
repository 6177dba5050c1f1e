/*
 * Handles the JSON reply of StreamApi.shareStream for one pending share. It keeps the platform and
 * its short name for later. Either failure form shows the same network-error toast. On success it
 * logs the reply and passes its "url" string to ShareUtils.shareUrl.
 */
package com.quavovel.app.c;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareUrlHandler extends JsonHttpResponseHandler {
  final Platform platform;
  final String platformName;

  ShareUrlHandler(Platform platform, String platformName) {
    this.platform = platform;
    this.platformName = platformName;
  }

  @Override
  public void onFailure(int responseCode, Header[] headers, String response, Throwable e) {
    quavovelApplication.showToast("获取帖子信息失败，请检查网络连接");
  }

  @Override
  public void onFailure(int responseCode, Header[] headers, Throwable e, JSONObject errorResponse) {
    quavovelApplication.showToast("获取帖子信息失败，请检查网络连接");
  }

  @Override
  public void onSuccess(int reponseCode, Header[] headers, JSONObject jResponse) {
    Logger.log(jResponse.toString());
    try {
      // A reply without "url" throws JSONException here, which is only printed, so nothing is
      // shared and no toast appears.
      ShareUtils.shareUrl(jResponse.getString("url"), platform, platformName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
