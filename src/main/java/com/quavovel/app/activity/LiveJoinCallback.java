package com.quavovel.app.activity;

import com.easemob.EMCallBack;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;

class LiveJoinCallback implements EMCallBack
{
  final LiveActivity activity;
  final String groupId;

  LiveJoinCallback(LiveActivity liveactivity, String s)
  {
    activity = liveactivity;
    groupId = s;
  }

  @Override
  public void onError(int i, String s)
  {
    Logger.log(s);
  }

  @Override
  public void onProgress(int i, String s)
  {
    Logger.log(s);
  }

  @Override
  public void onSuccess()
  {
    Logger.log("success");
    // Only a successful send shows the current user's line (groupId holds the sent text). Errors
    // are just logged.
    activity.chatView.addMessage(UserInfo.getInstance().userId, groupId);
  }
}
