package com.quavovel.app.activity;

import com.easemob.chat.EMChatManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.PreferenceStore;

import org.json.JSONObject;

class UploadLoginHandler
implements UpCompletionHandler
{
  final RegisterActivity activity;
  final String key;
  final String username;
  final String password;

  UploadLoginHandler(RegisterActivity paramRegisterActivity, String paramString1, String paramString2, String paramString3)
  {
    this.activity = paramRegisterActivity;
    this.key = paramString1;
    this.username = paramString2;
    this.password = paramString3;
  }

  public void complete(String paramString, ResponseInfo paramResponseInfo, JSONObject paramJSONObject)
  {
    Logger.debug(""+paramResponseInfo);
    Logger.debug(""+paramJSONObject);
    UserInfo.getInstance().userPhoto = UploadHelper.avatarUrl(this.key);
    UserInfo.save();
    PreferenceStore.putBoolean("isLogin", true);
    EMChatManager.getInstance().login(this.username, this.password, this.activity.imLoginCallback);
  }
}
