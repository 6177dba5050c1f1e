/*
 * A thin wrapper over the private "chat_sdk" preferences file. Every flag defaults to false, so a
 * fresh install syncs all three lists.
 */
package com.quavovel.app.chatsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers across starts whether the chat groups, contacts and black list were fetched.
 */
class ChatSdkModel {
	private final SharedPreferences prefs;

	ChatSdkModel(Context context) {
		prefs = context.getSharedPreferences("chat_sdk", Context.MODE_PRIVATE);
	}

	boolean isContactsSynced() {
		return prefs.getBoolean("contacts_synced", false);
	}

	boolean isGroupsSynced() {
		return prefs.getBoolean("groups_synced", false);
	}

	boolean isBlacklistSynced() {
		return prefs.getBoolean("blacklist_synced", false);
	}

	void setContactsSynced(boolean synced) {
		// commit writes synchronously, so the flag is stored by the time the setter returns.
		prefs.edit().putBoolean("contacts_synced", synced).commit();
	}

	void setGroupsSynced(boolean synced) {
		prefs.edit().putBoolean("groups_synced", synced).commit();
	}

	void setBlacklistSynced(boolean synced) {
		prefs.edit().putBoolean("blacklist_synced", synced).commit();
	}
}
