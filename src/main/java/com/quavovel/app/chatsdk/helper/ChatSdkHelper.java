/*
 * Holds the chat session state on top of the SDK's EMChatManager. init loads the persisted synced
 * flags from ChatSdkModel and registers a ConnectionForwarder, which passes connection events to
 * the on* methods here. onConnectedToServer then starts one sync thread for each list not yet
 * synced. logout clears the credentials and every synced flag, in memory and in preferences,
 * before asking the SDK to log out.
 */
package com.quavovel.app.chatsdk.helper;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.util.Logger;

/**
 * The app's side of the chat SDK: the chat account in use, logout, and what follows the
 * connection. Once connected, the groups, contacts and black list are fetched once each (the
 * Sync threads); whether each was fetched is kept in the model across starts. Losing the
 * account (removed, or logged in elsewhere) ends the session. The first instance made (quavovelApplication's chat manager) is the one
 * getInstance returns.
 */
public class ChatSdkHelper {
	private static ChatSdkHelper instance;

	ChatSdkModel model;
	boolean contactsSynced;
	boolean groupsSynced;
	boolean blacklistSynced;
	boolean syncingContacts;
	boolean syncingGroups;
	boolean syncingBlacklist;

	private String username;
	private String password;
	private final MessageStore messageStore = new MessageStore();

	protected ChatSdkHelper() {
		// The first constructor call, from this class or any subclass, claims the instance; later
		// calls leave it unchanged. getInstance therefore returns a ChatManager if one was made
		// first.
		synchronized (ChatSdkHelper.class) {
			if (instance == null)
				instance = this;
		}
	}

	public static synchronized ChatSdkHelper getInstance() {
		if (instance == null)
			new ChatSdkHelper();
		return instance;
	}

	public void init(Context context) {
		model = new ChatSdkModel(context);
		contactsSynced = model.isContactsSynced();
		groupsSynced = model.isGroupsSynced();
		blacklistSynced = model.isBlacklistSynced();
		EMChatManager.getInstance().addConnectionListener(new ConnectionForwarder(this));
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public MessageStore getMessageStore() {
		return messageStore;
	}

	/**
	 * Forgets the account and what was synced, then logs out of the chat service; callback (may
	 * be null) hears the outcome. The replacement chat service keeps no device token, so
	 * unbindDeviceToken has nothing to unbind.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		username = null;
		password = null;
		contactsSynced = groupsSynced = blacklistSynced = false;
		if (model != null) {
			model.setContactsSynced(false);
			model.setGroupsSynced(false);
			model.setBlacklistSynced(false);
		}
		EMChatManager.getInstance().logout(new ForwardingCallBack(this, callback));
	}

	synchronized void onConnectedToServer() {
		// The syncing flags stop repeated connect events from starting a second thread for a list
		// while one is running. The method is synchronized so that two connection callbacks can't
		// both pass the check.
		if (!groupsSynced && !syncingGroups) {
			syncingGroups = true;
			new GroupSyncThread(this, null).start();
		}
		if (!contactsSynced && !syncingContacts) {
			syncingContacts = true;
			new ContactSyncThread(this, null).start();
		}
		if (!blacklistSynced && !syncingBlacklist) {
			syncingBlacklist = true;
			new BlacklistSyncThread(this, null).start();
		}
	}

	void onConnectionConflict() {
		Logger.warn("chat account logged in on another device");
		logout(true, null);
	}

	void onCurrentAccountRemoved() {
		Logger.warn("chat account removed");
		logout(true, null);
	}

	void onConnectionDisconnected(int error) {
		Logger.warn("chat disconnected: " + error);
	}
}
