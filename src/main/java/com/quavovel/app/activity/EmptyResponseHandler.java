/*
 * Response handler whose success and failure callbacks both do nothing, so the request's result is
 * dropped and the held activity is not touched.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class EmptyResponseHandler extends JsonHttpResponseHandler {

    final LivePlayActivity activity;

    EmptyResponseHandler(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }
}
