/*
 * Shows the outcome of a bookmark request as a toast. The same failure toast comes from either
 * onFailure overload, and a centered success toast comes from a JSON success.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class FavoriteHandler extends JsonHttpResponseHandler {
    final LiveStartCallback callback;

    FavoriteHandler(LiveStartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        quavovelApplication.showToast("收藏失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("收藏失败");
    }

    /**
     * Called for a successful reply parsed as a JSON object, and its content is not checked.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        quavovelApplication.showCenterToast("收藏成功");
    }
}
