/*
 * A response handler that only logs the HTTP status code on success or failure and ignores the
 * JSON body. PostApi.recordView uses it for a call whose result no caller waits for.
 */
package com.quavovel.app.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class LoggingJsonHandler extends JsonHttpResponseHandler {
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log(""+statusCode);
    }

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Logger.log(""+statusCode);
    }
}
