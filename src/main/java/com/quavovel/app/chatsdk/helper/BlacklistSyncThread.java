/*
 * Fetches the blacklist usernames from the server on its own thread, then records the outcome in
 * the helper's model and flags and reports it to an optional callback.
 */
package com.quavovel.app.chatsdk.helper;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

class BlacklistSyncThread extends Thread {
	final ChatSdkHelper helper;
	final EMValueCallBack callback;

	BlacklistSyncThread(ChatSdkHelper sdkHelper, EMValueCallBack emvaluecallback) {
		super();
		helper = sdkHelper;
		callback = emvaluecallback;
	}

	@Override
	public void run() {
		try {
			List list = EMContactManager.getInstance()
					.getBlackListUsernamesFromServer();
			// The list is kept only if the session is still logged in after the fetch; otherwise
			// no flag changes and the callback is never called.
			if (EMChat.getInstance().isLoggedIn()) {
				helper.model.setBlacklistSynced(true);
				helper.blacklistSynced = true;
				helper.syncingBlacklist = false;
				if (callback != null)
					callback.onSuccess(list);
			}
		} catch (EaseMobException e) {
			// A failed fetch marks the blacklist as not synced in both the model and the helper,
			// so a later sync can try again.
			helper.model.setBlacklistSynced(false);
			helper.blacklistSynced = false;
			helper.syncingBlacklist = false;
			e.printStackTrace();
			if (callback != null) {
				callback.onError(e.getErrorCode(), e.toString());
			}
		}
	}
}
