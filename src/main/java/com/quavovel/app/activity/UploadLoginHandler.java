/*
 * Upload callback that finishes a sign-up with an avatar. It goes ahead whatever the upload
 * result. It records the avatar URL built from the construction key, saves UserInfo, sets the
 * login flag and starts the chat login with the stored username and password, reporting through
 * the activity's imLoginCallback.
 */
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

  UploadLoginHandler(RegisterActivity activity, String key, String username, String password)
  {
    this.activity = activity;
    this.key = key;
    this.username = username;
    this.password = password;
  }

  public void complete(String uploadKey, ResponseInfo info, JSONObject response)
  {
    Logger.debug(""+info);
    Logger.debug(""+response);
    UserInfo.getInstance().userPhoto = UploadHelper.avatarUrl(this.key);
    UserInfo.save();
    PreferenceStore.putBoolean("isLogin", true);
    EMChatManager.getInstance().login(this.username, this.password, this.activity.imLoginCallback);
  }
}
