/*
 * Wraps the post endpoints for creating, loading, filtering, liking, disliking, deleting and
 * changing the pending flag. It also attaches stickers, tags, videos, images, bookmarks and
 * comments. Each method makes a new client, fills RequestParams and sends to baseUrl plus a path
 * plus the access-token query. DELETE calls put the id in the path and send no body. Most methods
 * take the user id from the caller. getPostContentUrl, addVideo and deleteComment read the stored
 * UserInfo instance instead.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PostApi {

	/**
	 * Only builds a URL and sends nothing. Identity goes as userid and token query parameters, not
	 * as access_token. For postid 42 the result is .../showlcontent?postid=42&userid=<stored
	 * id>&token=<stored token>.
	 */
	public static String getPostContentUrl(String postId) {
		return ApiClient.baseUrl + "/api/oposts/showlcontent?postid=" + postId + "&userid=" + UserInfo.getInstance().userId
				+ "&token=" + UserInfo.getInstance().tokenId;
	}
	
	public static void addSticker(Context context, int media, String name, double x, double y,
			int direction, int category, String userId, String postId, String stickerType, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// x and y go in a nested map that RequestParams encodes under the geometry key.
		Map geo = new HashMap();
		geo.put("x", x);
		geo.put("y", y);
		// The geometry type is always "point". The sticker type string is sent as imageid and the
		// name as text.
		params.put("type", "point");
		params.put("media", media);
		params.put("text", name);
		params.put("direction", direction);
		params.put("category", category);
		params.put("geometry", geo);
		params.put("userid", userId);
		params.put("postid", postId);
		params.put("imageid", stickerType);
		client.post(ApiClient.baseUrl + "/api/ostickers"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void recordView(Context context, String postId) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("postid", postId);
		// There is no caller handler, so the outcome is only logged by LoggingJsonHandler.
		client.post(ApiClient.baseUrl + "/api/oposts/viewonce"
				+ ApiClient.getAccessTokenQuery(), params, new LoggingJsonHandler());
	}

	public static void deletePost(Context context, String postId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		// No params are sent, and the post id is the last path segment before the token query.
		client.delete(ApiClient.baseUrl + "/api/oposts/" + postId
				+ ApiClient.getAccessTokenQuery(), responseHandler);
	}

	public static void createPost(Context context, String title, String content,
			int media, String userId, boolean pending, List rooms,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("title", title);
		params.put("content", content);
		params.put("media", media);
		params.put("userid", userId);
		params.put("pending", Boolean.valueOf(pending));
		
		// Copies rooms into a JSONArray element by element. An empty list gives an empty array,
		// and rooms must not be null or size() throws.
		JSONArray room_list = new JSONArray();
		for (int i = 0; i < rooms.size(); i++) {
		    room_list.put(rooms.get(i));
		}
		
		params.put("room", room_list);
		
		client.post(ApiClient.baseUrl + "/api/oposts"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void loadPosts(Context context, String page, String size,
			AsyncHttpResponseHandler responseHandler) 
	{
		// Same endpoint as loadPostsFiltered, but sends only page and size, as strings.
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("page", page);
		params.put("size", size);
		client.post(ApiClient.baseUrl + "/api/oposts/loadposts"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void loadPostsFiltered(Context context, String category,
			String author, String tag, int page, int size, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("page", page);
		params.put("size", size);
		// Each filter is added only when non-null, so null omits its key. tag goes out as "type",
		// category as "room" and author as "userid". With category "news" and tag and author null,
		// only page, size and room are sent.
		if (tag != null) 
			params.put("type", tag);
		if (category != null)
			params.put("room", category);
		if (author != null)
			params.put("userid", author);
		client.post(ApiClient.baseUrl + "/api/oposts/loadposts"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void addTag(Context context, String tag, String userId,
			String postId, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("content", tag);
		params.put("userid", userId);
		params.put("postid", postId);
		client.post(ApiClient.baseUrl + "/api/otags"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void addVideo(Context context, String link, String userId,
			String postId, String tags, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		
		Map userProfileMap = new HashMap();
		// The stored hospital and realname must be non-null, or isEmpty throws.
		String userHospital = UserInfo.getInstance().hospital;
		userProfileMap.put("hospital", userHospital.isEmpty() ? "" : userHospital);
		String userName = UserInfo.getInstance().realname;
		// Falls back to the nickname when realname is empty. With realname "" and nickname "Sam",
		// the profile name is "Sam".
		userProfileMap.put("name", userName.isEmpty() ? UserInfo.getInstance().nickname : userName);
		
		params.put("vlink", link);
		params.put("userid", userId);
		params.put("postid", postId);
		// The nested profile map is encoded by RequestParams under the userprofile key, next to
		// vlink, userid and postid.
		params.put("userprofile", userProfileMap);
		client.post(ApiClient.baseUrl + "/api/ovideos"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void updatePending(Context context, String postId, boolean pending,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("pending", Boolean.valueOf(pending));
		params.put("id", postId);
		// A PUT to the collection path, with the post id in the body as "id" rather than in the
		// path.
		client.put(ApiClient.baseUrl + "/api/oposts"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void addImages(Context context, List images, String userId,
			String postId, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// Copies images into a JSONArray as createPost does with rooms. An empty list sends an
		// empty array.
		JSONArray imgArray = new JSONArray();
		for (int i = 0; i < images.size(); i++) {
			imgArray.put(images.get(i));
		}
		params.put("images", imgArray);
		params.put("userid", userId);
		params.put("postid", postId);
		client.post(ApiClient.baseUrl + "/api/oimages/add_imgArray"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void loadPost(Context context, String postId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("postid", postId);
		client.post(ApiClient.baseUrl + "/api/oposts/loadpost"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void likePost(Context context, String userId, String postId, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		params.put("postid", postId);
		// likePost and dislikePost send the same userid and postid and differ only in endpoint.
		client.post(ApiClient.baseUrl + "/api/oposts/ilike"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
	
	public static void addBookmark(Context context, String title, String userId,
			String postId, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("title", title);
		// The bookmark link is a fixed web address pattern with postId inserted. It does not use
		// baseUrl, so changing baseUrl leaves it unchanged.
		params.put("url", "http://www.service.example/post/#post/" + postId + "/show");
		params.put("userid", userId);
		params.put("postid", postId);
		client.post(ApiClient.baseUrl + "/api/obookmarks/add"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void removeBookmark(Context context, String postId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		ApiClient.createParams(context);
		// The bookmark is addressed by post id in the path, and DELETE sends no body.
		client.delete(ApiClient.baseUrl + "/api/obookmarks/" + postId 
				+ ApiClient.getAccessTokenQuery(), responseHandler);
	}

	public static void dislikePost(Context context, String userId, String postId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		params.put("postid", postId);
		client.post(ApiClient.baseUrl + "/api/oposts/dislike"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void loadBookmarks(Context context, String userId,
			String page, String size, AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("userid", userId);
		params.put("page", page);
		params.put("size", size);
		// Paged bookmark list for a caller-supplied user, with page and size passed as strings.
		client.post(ApiClient.baseUrl + "/api/obookmarks/loadbookmarks"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}

	public static void deleteComment(Context context, String commentId,
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		ApiClient.createParams(context);
		// The path nests the comment under the stored user's id from UserInfo rather than a
		// caller-supplied id.
		client.delete(ApiClient.baseUrl + "/api/ousers/"
				+ UserInfo.getInstance().userId + "/ocomments/" + commentId
				+ ApiClient.getAccessTokenQuery(), responseHandler);
	}

	public static void addComment(Context context, String content,
			String userId, String postId, 
			AsyncHttpResponseHandler responseHandler) 
	{
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("content", content);
		params.put("userid", userId);
		params.put("postid", postId);
		// Posts content, userid and postid as a form body. The new comment's id comes back only
		// through the handler.
		client.post(ApiClient.baseUrl + "/api/ocomments"
				+ ApiClient.getAccessTokenQuery(), params, responseHandler);
	}
}
