/*
 * Static wrappers for the server's tools endpoints: user metadata, received likes and comments,
 * identity verification, activity stats, room codes and share links. Most methods follow the
 * StreamApi pattern of a fresh client, context-based base parameters and a POST with the access
 * token query appended. The two GET methods take no context and send no form fields and no token.
 * Every reply goes asynchronously to the handler the caller supplies.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;

import java.util.HashMap;
import java.util.Map;

public class ToolsApi {
    /**
     * Takes the user id from the caller rather than reading it from UserInfo.
     */
    public static void getUserMetadata(Context context, String userId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        client.post(ApiClient.baseUrl + "/api/tools/user_metadata" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Removes one received comment, sent as cmtid together with the owner's user id.
     */
    public static void deleteBeCommented(Context context, String userId, String commentId, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        params.put("cmtid", commentId);
        client.post(ApiClient.baseUrl + "/api/tools/user_beCommented_del" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Page and size are strings forwarded as they are; no defaults are applied here.
     */
    public static void listBeCommented(Context context, String userId, String page, String size, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        params.put("page", page);
        params.put("size", size);
        client.post(ApiClient.baseUrl + "/api/tools/user_beCommented" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Builds a udata map whose contents depend on which inputs are non-empty. A non-empty
     * hospitalImg adds passportimg. A non-empty userNo adds hospital, realname and username
     * together, even when the first two are null. If both inputs are empty, the map is sent empty.
     * Example: userNo "A1" with hospitalImg "" yields only the three text fields.
     */
    public static void verifyUser(Context context, String userNo, String hospitalImg, String hospital, String realname, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", UserInfo.getInstance().userId);
        Map udata = new HashMap();
        if (hospitalImg != null && !hospitalImg.isEmpty()) {
            udata.put("passportimg", hospitalImg);
        }
        if (userNo != null && !userNo.isEmpty()) {
            udata.put("hospital", hospital);
            udata.put("realname", realname);
            udata.put("username", userNo);
        }
        params.put("udata", udata);
        client.post(ApiClient.baseUrl + "/api/tools/user_verify" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Plain GET without a context, form fields or access token query.
     */
    public static void getRoomCodes(AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        client.get(ApiClient.baseUrl + "/api/tools/room_codes_string", handler);
    }

    /**
     * postid is left out entirely when null. The timestamp is taken at send time from
     * quavovelApplication.getTimestamp().
     */
    public static void statActivity(Context context, String postId, String type, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", UserInfo.getInstance().userId);
        if (postId != null) {
            params.put("postid", postId);
        }
        params.put("type", type);
        params.put("timestamp", quavovelApplication.getTimestamp());
        client.post(ApiClient.baseUrl + "/api/tools/StatActivity" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * likedTime is sent under the postid field, next to userid and liker.
     */
    public static void deleteBeLiked(Context context, String userId, String likerId, String likedTime, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        params.put("liker", likerId);
        params.put("postid", likedTime);
        client.post(ApiClient.baseUrl + "/api/tools/user_beLiked_del" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * Fetches a static file outside /api with a tokenless GET; the caller's handler receives the
     * raw reply.
     */
    public static void getVersionCss(AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        client.get(ApiClient.baseUrl + "/oyeemyupche/version/version.css", handler);
    }

    /**
     * Uses the same paging fields as listBeCommented, passed through as strings.
     */
    public static void listBeLiked(Context context, String userId, String page, String size, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", userId);
        params.put("page", page);
        params.put("size", size);
        client.post(ApiClient.baseUrl + "/api/tools/user_beLiked" + ApiClient.getAccessTokenQuery(), params, handler);
    }

    /**
     * A null descpt is sent as an empty string so the field is always present; postId and shareplt
     * are forwarded as given.
     */
    public static void getSharedUrl(Context context, String postId, String descpt, String shareplt, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = ApiClient.createClient();
        RequestParams params = ApiClient.createParams(context);
        params.put("userid", UserInfo.getInstance().userId);
        params.put("postid", postId);
        params.put("descpt", descpt == null ? "" : descpt);
        params.put("shareplt", shareplt);
        client.post(ApiClient.baseUrl + "/api/tools/getSharedUrl" + ApiClient.getAccessTokenQuery(), params, handler);
    }
}
