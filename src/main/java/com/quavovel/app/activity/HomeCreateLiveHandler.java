/*
 * Response handler for creating a live stream from the home publish menu. Every failure overload
 * shows the same network-error toast. On success it takes the first element of the response array
 * and starts LiveActivity, passing the element's "streamobj" object and the whole element as JSON
 * string extras.
 */
package com.quavovel.app.activity;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeCreateLiveHandler extends JsonHttpResponseHandler {

	final HomeCreateLiveListener listener;

	HomeCreateLiveHandler(HomeCreateLiveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		quavovelApplication.showToast("创建失败，请检查网络连接");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse) {
		quavovelApplication.showToast("创建失败，请检查网络连接");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showToast("创建失败，请检查网络连接");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		try {
			Intent intent = new Intent(listener.activity, LiveActivity.class);
			// An empty array or a missing "streamobj" throws JSONException. It is caught, so
			// LiveActivity is not started and no toast appears.
			JSONObject json = response.getJSONObject(0);
			intent.putExtra("stream_json_str",
					json.getJSONObject("streamobj").toString());
			intent.putExtra("json", json.toString());
			listener.activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
