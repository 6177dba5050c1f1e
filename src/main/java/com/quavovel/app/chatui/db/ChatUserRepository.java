/*
 * Keeps chat peers in a private SharedPreferences file named chat_users, one entry per user name.
 * Each entry's value is a JSON object holding the other two User fields, and find turns an entry
 * back into a User.
 */
package com.quavovel.app.chatui.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavovel.app.chatui.domain.User;
import com.quavovel.app.quavovelApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** The chat peers the app has met, kept by chat user name across starts. */
public class ChatUserRepository {
	private static SharedPreferences store() {
		return quavovelApplication.instance.getSharedPreferences("chat_users", Context.MODE_PRIVATE);
	}

	public static void save(User user) {
		try {
			JSONObject json = new JSONObject();
			json.put("password", user.getPassword());
			json.put("nick", user.getNick());
			// Saving the same user name again replaces its entry; apply writes in the background.
			store().edit().putString(user.getUsername(), json.toString()).apply();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The saved peer of that chat user name, or null when none was saved. */
	public static User find(String username) {
		String saved = store().getString(username, null);
		if (saved == null)
			return null;
		try {
			JSONObject json = new JSONObject(saved);
			User user = new User();
			user.setUsername(username);
			// optString with a null fallback leaves a field null when its key is absent from the
			// JSON.
			user.setPassword(json.optString("password", null));
			user.setNick(json.optString("nick", null));
			return user;
		} catch (JSONException e) {
			// Text that does not parse as JSON is treated as no entry.
			return null;
		}
	}
}
