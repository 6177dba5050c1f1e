/*
 * Sends the live-bookmark requests (remove, paged load and add), each as a form POST to an
 * obookmarks endpoint with the access-token query appended. The user id is never taken from the
 * caller. It is read from UserInfo.getInstance() at call time, so these calls always act for the
 * stored user. Results reach the caller only through the supplied response handler, on the
 * library's callback.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.model.UserInfo;

public class BookmarkApi {
	public static void removeLive(Context context, String postId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("postid", postId);
		params.put("userid", UserInfo.getInstance().userId);
		client.post(ApiClient.baseUrl + "/api/obookmarks/dellive"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
	
	public static void loadLives(Context context, String page, String size,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", UserInfo.getInstance().userId);
		// Page and size are passed through as strings, unchanged and unvalidated.
		params.put("page", page);
		params.put("size", size);
		client.post(ApiClient.baseUrl + "/api/obookmarks/loadlive"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
	
	public static void addLive(Context context, String title, String postId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("title", title);
		params.put("postid", postId);
		params.put("userid", UserInfo.getInstance().userId);
		client.post(ApiClient.baseUrl + "/api/obookmarks/addlive"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
}
