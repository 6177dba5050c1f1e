/*
 * Wraps the account endpoints: verification codes, password and OAuth login, registration, profile
 * fetch and update, and password reset. Passwords are never put into params as entered. Each is
 * replaced by HexDigest.md5Hex of its bytes. Calls made before login build URLs without the
 * access-token query, while getUser and updateUser append it. Account identifiers go under "email"
 * when AppUtils.isEmail accepts them and under "username" otherwise.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.util.AppUtils;

public class UserApi {
	public static void requestRegisterCode(Context context, String phone,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("username", phone);
		// No access-token query, since this runs before any login. The phone number is sent as
		// username.
		client.post(ApiClient.baseUrl + "/api/ousers/requestCode", params,
				responseHandler);
	}

	public static void updateUser(Context context, String userId,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		// The caller builds the whole param set. This method only adds the URL with the user id
		// and token and sends it as a PUT.
		client.put(
				ApiClient.baseUrl + "/api/ousers/" + userId
						+ ApiClient.getAccessTokenQuery(), params,
				responseHandler);
	}

	public static void login(Context context, String account, String password,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		if (AppUtils.isEmail(account))
			params.put("email", account);
		else
			params.put("username", account);

		params.put("password", HexDigest.md5Hex(password.getBytes(), false));
		// ttl is always sent as an empty string.
		params.put("ttl", "");
		client.post(ApiClient.baseUrl + "/api/ousers/login", params,
				responseHandler);
	}

	public static void resetPassword(Context context, String username,
			String password, String vcode,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		params.put("username", username);
		params.put("password", HexDigest.md5Hex(password.getBytes(), false));
		params.put("vcode", vcode);
		client.post(ApiClient.baseUrl + "/api/ousers/resetpasswd_verifyCode",
				params, responseHandler);
	}

	public static void loginWithOAuth(Context context, String openid,
			String type, String avatar, String unionid,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// A non-null avatar is sent as a one-element array. A null avatar omits the key.
		if (avatar != null) {
			String[] avatar_param = new String[1];
			avatar_param[0] = avatar;
			params.put("avatar", avatar_param);
		}

		params.put("openid", openid);
		params.put("type", type);
		// The unionid argument is sent under the "nickname" key.
		params.put("nickname", unionid);

		client.post(ApiClient.baseUrl + "/api/ousers/OAuth2Login", params,
				responseHandler);
	}

	public static void register(Context context, String username,
			String password, String avatar, String room, String hospital,
			String nickname, String realname, String inviteCode,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		if (AppUtils.isEmail(username))
			params.put("email", username);
		else
			params.put("username", username);

		if (avatar != null) {
			String[] avatar_param = new String[1];
			avatar_param[0] = avatar;
			params.put("avatar", avatar_param);
		}

		// A null hospital is omitted. realname is sent only when non-null and non-empty.
		if (hospital != null)
			params.put("hospital", hospital);

		if (realname != null && !realname.isEmpty())
			params.put("realname", realname);

		params.put("room", room);
		params.put("nickname", nickname);
		params.put("password", HexDigest.md5Hex(password.getBytes(), false));
		// inviteCode must be non-null. An empty code omits invitation_code.
		if (!inviteCode.isEmpty())
			params.put("invitation_code", inviteCode);
		client.post(ApiClient.baseUrl + "/api/ousers", params, responseHandler);
	}

	public static void registerWithVerifyCode(Context context, String username,
			String password, String vcode, String avatar, String room,
			String hospital, String nickname, String realname,
			String inviteCode, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// Always uses the username key, even for an email address, unlike register. Password,
		// vcode, room and nickname are always sent.
		params.put("username", username);
		params.put("password", HexDigest.md5Hex(password.getBytes(), false));
		params.put("vcode", vcode);
		params.put("room", room);
		params.put("nickname", nickname);

		if (avatar != null) {
			String[] avatar_param = new String[1];
			avatar_param[0] = avatar;
			params.put("avatar", avatar_param);
		}

		if (hospital != null)
			params.put("hospital", hospital);

		if (realname != null && !realname.isEmpty())
			params.put("realname", realname);

		// As in register, inviteCode must be non-null, and an empty code omits the field.
		if (!inviteCode.isEmpty())
			params.put("invitation_code", inviteCode);

		client.post(ApiClient.baseUrl + "/api/ousers/verifyCode", params,
				responseHandler);
	}

	public static void getUser(Context context, String userId,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		// A GET with empty params. The user id is in the path, followed by the token query.
		client.get(
				ApiClient.baseUrl + "/api/ousers/" + userId
						+ ApiClient.getAccessTokenQuery(), params,
				responseHandler);
	}

	public static void requestPasswordReset(Context context, String username,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = ApiClient.createClient();
		RequestParams params = ApiClient.createParams(context);
		String url;
		// An email address is posted as email to /pw/request-passwd-reset, outside /api. Anything
		// else is posted as username to the ousers code-request endpoint. Neither adds a token.
		if (AppUtils.isEmail(username)) {
			url = ApiClient.baseUrl + "/pw/request-passwd-reset";
			params.put("email", username);
		} else {
			url = ApiClient.baseUrl + "/api/ousers/resetpasswd_requestCode";
			params.put("username", username);
		}

		client.post(url, params, responseHandler);
	}
}
