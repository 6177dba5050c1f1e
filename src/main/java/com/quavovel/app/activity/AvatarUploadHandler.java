package com.quavovel.app.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;

import org.json.JSONObject;

class AvatarUploadHandler
implements UpCompletionHandler
{
  final RegisterActivity activity;
  final String key;

  AvatarUploadHandler(RegisterActivity paramRegisterActivity, String paramString)
  {
    this.activity = paramRegisterActivity;
    this.key = paramString;
  }

  public void complete(String paramString, ResponseInfo paramResponseInfo, JSONObject paramJSONObject)
  {
    Logger.debug(""+paramResponseInfo);
    if (paramResponseInfo == null || !paramResponseInfo.isOK() || paramJSONObject == null) {
      return;
    }
    Logger.debug(paramJSONObject.toString());
    UserInfo.getInstance().userPhoto = UploadHelper.avatarUrl(this.key);
    UserInfo.save();
    this.activity.showStep(3);
  }
}
