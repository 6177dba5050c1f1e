/*
 * Receives the chat login result for RegisterActivity. An error still sends the user home, through
 * HomeNavigateRunnable posted with runOnUiThread. Success stores the chat name and password, loads
 * groups and conversations, applies the notification preference, then opens HomeActivity and
 * finishes. If that loading throws, LogoutRunnable logs out and the nickname update is skipped.
 */
package com.quavovel.app.activity;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.quavovelApplication;

class RegisterChatCallback implements EMCallBack {
	final RegisterActivity activity;

	RegisterChatCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String message) {
		activity.runOnUiThread(new HomeNavigateRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onSuccess() {
		quavovelApplication.getInstance().setChatUsername(UserInfo.getInstance().hxName);
		quavovelApplication.getInstance().setChatPassword(UserInfo.getInstance().hxPsw);
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();

			// isNotify defaults to true when unset, which selects d.b; false selects d.c.
			if (PreferenceStore.getBooleanOrDefault("isNotify", true)) {
				cn.jpush.android.api.d.b(activity.getApplicationContext());
			} else {
				cn.jpush.android.api.d.c(activity.getApplicationContext());
			}

			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Intent mIntent = new Intent(activity, HomeActivity.class);
			activity.startActivity(mIntent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new LogoutRunnable(this));
			return;
		}

		// Reached only when the loading above succeeded, after finish was requested; a failed
		// nickname update is only logged.
		boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
				quavovelApplication.defaultText.trim());
		if (!updatenick) {
			Logger.debug("update current user nick fail");
		}
	}
}
