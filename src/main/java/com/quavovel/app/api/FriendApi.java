/*
 * Wraps the follow-relationship endpoints under /api/ofriends. The listing calls for fans,
 * followers, followings and followees use GET, so their RequestParams are encoded into the URL
 * query instead of a body. Follow, unfollow and the follow check use POST form bodies. Unlike
 * BookmarkApi, every user id comes from the caller. The three relationship calls share the same
 * followee/follower pair, so swapping the two arguments reverses the relationship.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class FriendApi {
	public static void loadFans(Context context, String userId, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		// A GET with only userid and no access-token query, so the request carries no token.
		client.get(ApiClient.baseUrl + "/api/ofriends/rfans"
				,params
				, responseHandler);
	}
	
	public static void checkFollowed(Context context, String followee, String follower, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("followee", followee);
		params.put("follower", follower);
		// Sends the same followee/follower pair as follow and unfollow. Only the endpoint differs,
		// and the answer arrives in the handler.
		client.post(ApiClient.baseUrl + "/api/ofriends/haveit"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
	
	public static void loadFollowers(Context context, String userId, String page, String size, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		params.put("page", page);
		params.put("size", size);
		// Because this is a GET, userid, page and size are encoded into the URL after the
		// access_token query rather than sent as a form body.
		client.get(ApiClient.baseUrl + "/api/ofriends/followers_info"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void loadFollowings(Context context, String userId, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		client.get(ApiClient.baseUrl + "/api/ofriends/rfollowings"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
	
	public static void follow(Context context, String followee, String follower, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("followee", followee);
		params.put("follower", follower);
		// Posts the same pair to the follow endpoint. Unfollow below differs only in its path.
		client.post(ApiClient.baseUrl + "/api/ofriends/follow"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
	
	public static void loadFollowees(Context context, String userId, String page,
			String size, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		params.put("page", page);
		params.put("size", size);
		// Paged like loadFollowers, with page and size passed through as strings. Only the
		// endpoint differs.
		client.get(ApiClient.baseUrl + "/api/ofriends/followees_info"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);		
	}
	
	public static void unfollow(Context context, String followee, String follower,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("followee", followee);
		params.put("follower", follower);
		client.post(ApiClient.baseUrl + "/api/ofriends/unfollow"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
}
