/*
 * Finishes saveMessage once the followings list arrives. Any failure writes the prepared row at
 * once and reports onSuccess. On success it records in found whether userId is among the returned
 * IDs. It then starts the fans request with a JsonStatusHandler that wraps this handler, so the
 * row and the callback are left to that next step.
 */
package com.quavovel.app.util;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.api.FriendApi;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.model.UserInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageSyncHandler extends JsonHttpResponseHandler {

	MessageDao dao;
	MessageEntity message;
	String userId;
	Context  context;
	final MessageCallback callback;
	/**
	 * Only ever set to true, when the followings list contains userId; never cleared.
	 */
	boolean found;
	boolean synced;
	
	
	public MessageSyncHandler(Context context, String userId, MessageDao dao, MessageEntity message, MessageCallback callback) {
		this.dao = dao;
		this.message = message;
		this.userId = userId;
		this.context = context;
		this.callback = callback;
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The row is stored even though the request failed, so the message is kept when the
		// network is down.
		this.dao.insertOrReplace(this.message);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		this.dao.insertOrReplace(this.message);
		if (callback != null) {
			callback.onSuccess();
		}
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		this.dao.insertOrReplace(this.message);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONArray response) {
		try {
			// Linear scan; a repeated ID just sets the flag again.
			for (int i = 0; i < response.length(); i++) {
				if (this.userId.equals(response.getString(i))) {		
					this.found = true;
				}
			}
			FriendApi.loadFans(context, UserInfo.getInstance().userId, new JsonStatusHandler(this));

		} catch (JSONException e) {
			// A malformed array ends here: the row is not stored and the callback never runs.
			e.printStackTrace();
		}
	}
	
}
