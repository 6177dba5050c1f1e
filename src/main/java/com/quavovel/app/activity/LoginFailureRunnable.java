/*
 * Runs on the UI thread when syncing after login fails. It logs out of chat and shows a short
 * failure toast.
 */
package com.quavovel.app.activity;

import android.widget.Toast;

import com.quavovel.app.R;
import com.quavovel.app.chatui.ChatManager;

class LoginFailureRunnable implements Runnable {
    final LoginCallback parent;

    LoginFailureRunnable(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public void run() {
        ChatManager.getInstance().logout(true, null);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.parent.activity.getApplicationContext(), R.string.login_failure_failed, 0).show();
    }
}
