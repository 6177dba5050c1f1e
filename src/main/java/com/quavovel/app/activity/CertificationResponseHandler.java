/*
 * Handles the JSON reply to a certification submission. Both failure callbacks dismiss the loading
 * dialog if one exists and show a centred retry toast, leaving the screen open so the user can
 * submit again. On success it dismisses the dialog, shows a toast, marks the shared user record as
 * pending review, saves it and finishes the activity.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CertificationResponseHandler extends JsonHttpResponseHandler {

    final CertificationActivity activity;
    CertificationResponseHandler(CertificationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        quavovelApplication.showCenterToast("提交失败，请重试");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        quavovelApplication.showCenterToast("提交失败，请重试");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        quavovelApplication.showToast("认证信息已提交，请耐心等待审核");
        // The flag is set before save so that the stored record includes the pending state.
        UserInfo.getInstance().certifiedPending = true;
        UserInfo.save();
        activity.finish();
    }
}
