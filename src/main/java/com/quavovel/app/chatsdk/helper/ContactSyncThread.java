/*
 * Reads the contact usernames through EMContactManager on a worker thread, then stores the sync
 * result in the helper's model and flags and passes it to an optional callback.
 */
package com.quavovel.app.chatsdk.helper;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

class ContactSyncThread extends Thread {
	final ChatSdkHelper helper;
	final EMValueCallBack callback;

	ContactSyncThread(ChatSdkHelper sdkHelper, EMValueCallBack emvaluecallback) {
		super();
		helper = sdkHelper;
		callback = emvaluecallback;
	}

	@Override
	public void run() {
		try {
			List list = EMContactManager.getInstance().getContactUserNames();
			// Success is recorded only while the session is still logged in; a logged-out session
			// leaves the flags as they were and never calls the callback.
			if (EMChat.getInstance().isLoggedIn()) {
				helper.model.setContactsSynced(true);
				helper.contactsSynced = true;
				helper.syncingContacts = false;
				if (callback != null)
					callback.onSuccess(list);
			}
		} catch (EaseMobException e1) {
			// On failure the contacts are marked not synced, so a later sync starts over.
			helper.model.setContactsSynced(false);
			helper.contactsSynced = false;
			helper.syncingContacts = false;
			e1.printStackTrace();
			if (callback != null){
				callback.onError(e1.getErrorCode(), e1.toString());
			}
		}
	}
}
