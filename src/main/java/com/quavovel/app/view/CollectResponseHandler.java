/*
 * Handles the reply to the bookmark request from MenuActionHandler's first option. Both failure
 * overloads show the same failure toast, and success shows a centered confirmation toast.
 */
package com.quavovel.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectResponseHandler extends JsonHttpResponseHandler {
    
    final MenuActionHandler handler;
    
    CollectResponseHandler(MenuActionHandler handler) {
        this.handler = handler;
    }

    /**
     * JsonHttpResponseHandler calls this overload when the failure body was not parsed as JSON;
     * the overload below receives the parsed JSON.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        quavovelApplication.showToast("收藏失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("收藏失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        quavovelApplication.showCenterToast("收藏成功");

    }
}
