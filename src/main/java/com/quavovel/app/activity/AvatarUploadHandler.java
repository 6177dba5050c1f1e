/*
 * Completion callback for an avatar upload during registration. On success it stores the avatar
 * URL built from the key given at construction on the UserInfo singleton, persists it, and moves
 * the register screen to step 3.
 */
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

  AvatarUploadHandler(RegisterActivity activity, String key)
  {
    this.activity = activity;
    this.key = key;
  }

  public void complete(String uploadKey, ResponseInfo info, JSONObject response)
  {
    Logger.debug(""+info);
    // A null info, a non-OK status or a null response returns silently: nothing is saved and the
    // step does not change.
    if (info == null || !info.isOK() || response == null) {
      return;
    }
    Logger.debug(response.toString());
    UserInfo.getInstance().userPhoto = UploadHelper.avatarUrl(this.key);
    UserInfo.save();
    this.activity.showStep(3);
  }
}
