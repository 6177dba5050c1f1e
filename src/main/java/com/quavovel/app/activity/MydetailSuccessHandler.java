/*
 * A successful JSON reply only sets the activity's pendingUpload flag. Failures are not overridden
 * here.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class MydetailSuccessHandler extends JsonHttpResponseHandler {
	final MydetailActivity activity;
	
	MydetailSuccessHandler(MydetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
         activity.pendingUpload=true;
	}
	
}
