/*
 * Pulls the group list from the server on a worker thread, then records whether the sync worked in
 * the helper's model and flags and tells an optional callback.
 */
package com.quavovel.app.chatsdk.helper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupSyncThread extends Thread {
	final ChatSdkHelper helper;
	final EMCallBack callback;

	GroupSyncThread(ChatSdkHelper sdkHelper, EMCallBack emcallback) {
		super();
		helper = sdkHelper;
		callback = emcallback;
	}

	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().getGroupsFromServer();
			// Success counts only if the session is still logged in; otherwise nothing is updated
			// and the callback never runs.
			if (EMChat.getInstance().isLoggedIn()) {
				helper.model.setGroupsSynced(true);
				helper.groupsSynced = true;
				helper.syncingGroups = false;
				if (callback != null) {
					callback.onSuccess();
				}
			}
		} catch (EaseMobException e) {
			// Unlike the contact and blacklist syncs, this failure path prints no stack trace; it
			// only resets the flags and reports the error code.
			helper.model.setGroupsSynced(false);
			helper.groupsSynced = false;
			helper.syncingGroups = false;
			if (callback != null){
				callback.onError(e.getErrorCode(), e.toString());
			}
		}
	}
}
