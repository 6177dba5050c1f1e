/*
 * Reports the outcome of a favourite request on the video screen through toasts only. Either
 * failure callback shows a failure toast, and success shows a centred toast. The reply body is
 * never read, and the stored activity reference is not used here.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class FavoriteResponseHandler extends JsonHttpResponseHandler {

    final VideoPlayActivity activity;
    FavoriteResponseHandler(VideoPlayActivity activity){
        this.activity = activity;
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
        quavovelApplication.showCenterToast("收藏成功");
    }
}
