/*
 * Static wrappers for the stream video endpoints of the app server. Each method builds a fresh
 * client and a base parameter set from ApiClient using the caller's context, adds its own form
 * fields, and POSTs to ApiClient.baseUrl plus an endpoint path plus the access token query, so the
 * token travels in the URL while the fields go in the body. Replies arrive asynchronously at the
 * handler the caller passes in; nothing here waits for them or keeps state between calls. Some
 * methods read the signed-in user's id from UserInfo at call time instead of taking it as an
 * argument.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.model.UserInfo;

import java.util.List;

public class StreamApi {
    /**
     * The caller gets no callback here; the reply only reaches LoggingJsonHandler2, which logs its
     * status code.
     */
    public static void incrementViewCount(Context context, String postId) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("postid", postId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/viewonce" + ApiClient.getAccessTokenQuery(), params, new LoggingJsonHandler2());
    }

    public static void deleteStream(Context context, String postId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("postid", postId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/deleteStream" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Sends the same postid and streamid fields that beginPush sends, without the title and cover.
     */
    public static void endPush(Context context, String postId, String streamId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("postid", postId);
        params.put("streamid", streamId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/EndPush" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * The user id is read from UserInfo when the call is made, so it must be set before this runs.
     * Page and size are strings and are forwarded exactly as given, with no defaults or range
     * checks.
     */
    public static void listStreams(Context context, String subType, String page, String size, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", UserInfo.getInstance().userId);
        params.put("subtype", subType);
        params.put("page", page);
        params.put("size", size);
        client.post(ApiClient.baseUrl + "/api/streamVideo/ListStream" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    public static void beginPush(Context context, String atitle, String frontcover, String postid, String streamid, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("postid", postid);
        params.put("streamid", streamid);
        params.put("atitle", atitle);
        params.put("frontcover", frontcover);
        client.post(ApiClient.baseUrl + "/api/streamVideo/BeginPush" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * The raw list is handed to RequestParams.put as an object, so how it is encoded in the body
     * is left to the library.
     */
    public static void getUserOutlines(Context context, List users, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("users", users);
        client.post(ApiClient.baseUrl + "/api/streamVideo/UserOutline" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * isopen is sent as a Boolean object. The password field is added only when isOpen is false,
     * so an open stream sends only the user id and isopen. The password value itself is forwarded
     * without any check.
     */
    public static void createStreamByUser(Context context, boolean isOpen, String password, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", UserInfo.getInstance().userId);
        params.put("isopen", Boolean.valueOf(isOpen));
        if (!isOpen) {
            params.put("passport", password);
        }
        client.post(ApiClient.baseUrl + "/api/streamVideo/CreateStreamByUser" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Takes the user id from the caller, unlike listStreams, so any user's streams can be
     * requested.
     */
    public static void getUserStreams(Context context, String userId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/UserStreams" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Uses the same page and size handling as listStreams, without a subtype, and again reads the
     * user id from UserInfo.
     */
    public static void listReservations(Context context, String page, String size, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", UserInfo.getInstance().userId);
        params.put("page", page);
        params.put("size", size);
        client.post(ApiClient.baseUrl + "/api/streamVideo/reservation" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * The commenting user's id comes from the caller here, not from UserInfo.
     */
    public static void addComment(Context context, String userId, String postId, String comment, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        params.put("postid", postId);
        params.put("comment", comment);
        client.post(ApiClient.baseUrl + "/api/streamVideo/Comment" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Sends the id of the record to remove under cmid, the same field name that deleteComment uses
     * for a comment id.
     */
    public static void dislike(Context context, String like_id, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("cmid", like_id);
        client.post(ApiClient.baseUrl + "/api/streamVideo/Dislike" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Takes the liking user id and the post id from the caller.
     */
    public static void like(Context context, String userId, String postId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        params.put("postid", postId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/Like" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    public static void deleteComment(Context context, String comment_id, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("cmid", comment_id);
        client.post(ApiClient.baseUrl + "/api/streamVideo/DelComment" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Looks up one stream by post id alone; the reply's shape is left to the caller's handler.
     */
    public static void queryStreamByPostId(Context context, String postId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("postid", postId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/QueryStreamByPostid" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Sends only the post id; to obtain a link for sharing, ToolsApi.getSharedUrl is the call that
     * returns one.
     */
    public static void shareStream(Context context, String postId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("postid", postId);
        client.post(ApiClient.baseUrl + "/api/streamVideo/share" + ApiClient.getAccessTokenQuery(), params, handler);
    }
}
