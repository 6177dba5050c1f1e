/*
 * Completion handler for uploading a new avatar with the Qiniu SDK. A missing or failed
 * ResponseInfo dismisses loadingDialog and shows a failure toast. On success, the URL that
 * UploadHelper.avatarUrl builds from avatarPath is sent as the profile's avatar field, then stored
 * in UserInfo and saved.
 */
package com.quavovel.app.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.Logger;

import org.json.JSONObject;

class MydetailAvatarUploadHandler
        implements UpCompletionHandler {

    final MydetailActivity activity;
    final String avatarPath;

    MydetailAvatarUploadHandler(MydetailActivity MydetailActivity, String s) {
        activity = MydetailActivity;
        avatarPath = s;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Logger.log(info + "");
        // A failed upload comes with no response: logged as "null".
        Logger.log(String.valueOf(response));
        if (info == null || !info.isOK()) {
            activity.loadingDialog.dismiss();
            quavovelApplication.showCenterToast("更新失败");
            return;
        }
        // The same derived URL goes to the server field and to the local UserInfo, so both point
        // at the uploaded file.
        activity.uploadFieldWithLoading("avatar", new String[]{UploadHelper.avatarUrl(avatarPath)});
        UserInfo.getInstance().userPhoto = UploadHelper.avatarUrl(avatarPath);
        UserInfo.save();
    }

}
