/*
 * Passes four counts from the reply to the screen's showCounts in the order image, bookmark,
 * followee, follower. Only JSON error bodies are given a failure toast here.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserCountsHandler extends JsonHttpResponseHandler {
	final PersonalDetail detail;

	UserCountsHandler(PersonalDetail detail) {
		this.detail = detail;
	};

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showToast("获取用户数据失败，请检查网络");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// All four keys must hold integers. If any is missing, getInt throws, showCounts is
			// skipped and the screen keeps its previous counts.
			detail.showCounts(response.getInt("image"),
					response.getInt("bookmark"), response.getInt("followee"),
					response.getInt("follower"));
		} catch (JSONException e) {
			e.printStackTrace();
		} 

	}
}
