package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reacts to a live-deletion request. Only the JSON failure overload shows a toast.
 */
class DeleteLiveHandler extends JsonHttpResponseHandler{
    final LiveStartCallback callback;

    DeleteLiveHandler(LiveStartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.debug(statusCode + "");
        quavovelApplication.showToast("删除失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug(statusCode + "");
        quavovelApplication.showToast("已删除直播");
        // On success the screen is closed through callback.runnable.thread.activity, after the
        // toast. A null link in that chain throws here.
        this.callback.runnable.thread.activity.finish();
    }
}
