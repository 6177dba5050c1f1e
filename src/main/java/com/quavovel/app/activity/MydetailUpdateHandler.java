/*
 * Handles the reply to a profile field update. Every outcome dismisses loadingDialog when present
 * and shows a centred result toast; the JSON failure overload also logs the error body. Success
 * sets pendingUpload to true, the only state this handler changes besides the dialog.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class MydetailUpdateHandler extends JsonHttpResponseHandler {
    final MydetailActivity activity;

    MydetailUpdateHandler(MydetailActivity mydetailactivity) {
        activity = mydetailactivity;
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        if(activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        quavovelApplication.showCenterToast("更新失败");
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        Logger.log(String.valueOf(jsonobject));
        if(activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        quavovelApplication.showCenterToast("更新失败");
    }

    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        if(activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        quavovelApplication.showCenterToast("更新成功");
        activity.pendingUpload = true;
    }
}
