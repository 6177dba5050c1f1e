/*
 * Reports an issue by posting type, content, post id and the caller-supplied user id as a form
 * body to /api/oissues, with the access-token query appended. The outcome is delivered only
 * through the supplied handler.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class IssueApi {
	public static void reportIssue(Context context, String type, String content, String postId, String userId, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("content", content);
		params.put("type", type);
		params.put("postid", postId);
		params.put("userid", userId);
		client.post(ApiClient.baseUrl + "/api/oissues"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
}
