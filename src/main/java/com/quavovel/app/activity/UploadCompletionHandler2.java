package com.quavovel.app.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.Logger;

import org.json.JSONObject;

class UploadCompletionHandler2 implements UpCompletionHandler {
    final CertificationActivity activity;
    final String uploadKey;

    UploadCompletionHandler2(CertificationActivity activity, String key){
        this.activity = activity;
        this.uploadKey = key;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Logger.log("" + info);
        // Nothing is saved or submitted unless the upload succeeded. The key from the constructor,
        // not the callback key, is saved and submitted.
        if (info == null || !info.isOK()) {
            return;
        }
        CertificationActivity.saveUploadKey(activity, this.uploadKey);
        activity.submitCertification(UploadHelper.passportUrl(this.uploadKey),null,null,null);
    }
}
