/*
 * Response handler that only logs the HTTP status code as text, on success and on failure, and
 * ignores headers, body and error; incrementViewCount uses it.
 */
package com.quavovel.app.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class LoggingJsonHandler2 extends JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
        Logger.log("" + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
        Logger.log("" + statusCode);
    }
}
