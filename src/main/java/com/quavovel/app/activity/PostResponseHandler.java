/*
 * Response handler for post data requests from the post detail screen. It lets UserResponseHandler
 * process each result first and then reloads the post.
 */
package com.quavovel.app.activity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;

class PostResponseHandler extends UserResponseHandler {
	
	final PostdetailActivity activity;
	
	PostResponseHandler(PostdetailActivity activity, UserDataManager manager) {
		super(manager);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
		// Failures only delegate to the base handler; the post is not reloaded.
		super.onFailure(statusCode, headers, message, throwable);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
		super.onFailure(statusCode, headers, throwable, error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray ja) {
		// Both success forms, array and object, reload only after the base handler has run.
		super.onSuccess(statusCode, headers, ja);
		activity.reloadPost();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jb) {
		super.onSuccess(statusCode, headers, jb);
		activity.reloadPost();
	}
	
}
