/*
 * Wraps the search and room endpoints under /api/search. Unlike the other API classes, each call
 * passes the Context into the library method, which links the request to that Context. search
 * chooses between post and people search. subscribeRoom chooses between subscribe and unsubscribe.
 * All calls append the access-token query, and results come back only through the handler.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.model.UserInfo;

public class SearchApi {
	public static void loadHotKeys(Context context,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// Sends only the token query and no form fields.
		client.post(context, ApiClient.baseUrl + "/api/search/get_hotkeys"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void search(Context context, String page, String size,
			String q, String type, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("page", page);
		params.put("size", size);
		params.put("query", q);
		// A non-empty type searches posts and also sends type. An empty type searches people with
		// page, size and query only, so type "" goes to search_people. A null type throws.
		if (!type.isEmpty()) {
			params.put("type", type);
			client.post(context, ApiClient.baseUrl + "/api/search/s_posts"
					+ ApiClient.getAccessTokenQuery(), params,
					responseHandler);
		} else {
			client.post(context, ApiClient.baseUrl + "/api/search/search_people"
					+ ApiClient.getAccessTokenQuery(), params,
					responseHandler);
		}
	}
	
	public static void subscribeRoom(Context context, String name,
			String query, boolean subscribe,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("query", query);
		params.put("name", name);
		params.put("userid", UserInfo.getInstance().userId);
		// The flag picks room_subscrib or room_unsub. Both receive the same query, name and stored
		// user id, so one caller can toggle a subscription.
		client.post(context, subscribe ? (ApiClient.baseUrl + "/api/search/room_subscrib"
				+ ApiClient.getAccessTokenQuery()) : (ApiClient.baseUrl + "/api/search/room_unsub"
						+ ApiClient.getAccessTokenQuery()), params,
				responseHandler);
	}

	public static void loadAllRooms(Context context,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// A GET with empty params, so only the token query is sent.
		client.get(context, ApiClient.baseUrl + "/api/search/all_room_list"
				+ ApiClient.getAccessTokenQuery(), params,
				responseHandler);
	}
	
	public static void searchRooms(Context context, String page, String size,
			String q, String type, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("page", page);
		params.put("size", size);
		params.put("query", q);
		// Always hits s_room. Type is an optional filter added only when non-empty, and a null
		// type throws.
		if (!type.isEmpty())
			params.put("type", type);
		client.post(context, ApiClient.baseUrl + "/api/search/s_room"
				+ ApiClient.getAccessTokenQuery(), params,
				responseHandler);
	}
	
	public static void discover(Context context,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// Like loadHotKeys, a bare POST carrying only the token query.
		client.post(context, ApiClient.baseUrl + "/api/search/discover"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

}
