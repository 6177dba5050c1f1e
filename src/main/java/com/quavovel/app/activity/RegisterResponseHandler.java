/*
 * Response handler for RegisterActivity whose three overrides each pass the callback straight to
 * JsonHttpResponseHandler, so replies get the library's default handling.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
	
	final RegisterActivity activity;
	
	RegisterResponseHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
	}
}
