/*
 * Reacts to the chat login from the guide screen. On success it stores the credentials in the
 * application, loads groups and conversations, and then sets the chat nickname. A load failure
 * logs out and toasts on the UI thread and skips the nickname step. A login error posts a logging
 * runnable to the UI thread.
 */
package com.quavovel.app.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.quavovel.app.quavovelApplication;

//引导页登录
class LoginCallback implements EMCallBack {

    final LeadActivity activity;
    final String username;
    final String password;

    LoginCallback(LeadActivity leadActivity, String s, String s1) {
        activity = leadActivity;
        username = s;
        password = s1;
    }

    @Override
    public void onError(int i, final String s) {
        // UI work is posted with runOnUiThread so it runs on the main thread.
        activity.runOnUiThread(new LoginErrorRunnable(this, s));
    }

    @Override
    public void onProgress(int i, String s) {

    }

    @Override
    public void onSuccess() {
        // The credentials are stored before syncing, so they are kept even if the load below
        // fails.
        quavovelApplication.getInstance().setChatUsername(this.username);
        quavovelApplication.getInstance().setChatPassword(this.password);

		/**
		 * 同步群组和会话列表
		 */
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (final Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new LoginFailureRunnable(this));
            // Returning here skips the nickname update after a failed sync.
            return;
        }

        /* 设置当前用户的环信昵称 */
        if (!EMChatManager.getInstance().updateCurrentUserNick(quavovelApplication.defaultText.trim())) {
            Log.e("LoginActivity", "update current user nick fail");
        }
    }
}
