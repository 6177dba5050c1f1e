/*
 * Shows the result of a bookmark request made from the share dialog's first option. Either failure
 * form shows the same failure toast, and a JSON success shows a centered success toast.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectResultHandler extends JsonHttpResponseHandler {

    final ReportActionCallback parent;

    CollectResultHandler(ReportActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        quavovelApplication.showToast("收藏失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("收藏失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // The reply body is not inspected.
        quavovelApplication.showCenterToast("收藏成功");
    }
}
