/*
 * Runs on the UI thread after a chat login error and logs the localized failure text followed by
 * the error message.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.quavovel.app.util.Logger;

class LoginErrorRunnable implements Runnable {
    final LoginCallback parent;
    final String error;

    LoginErrorRunnable(LoginCallback loginCallback, String s) {
        this.parent = loginCallback;
        this.error = s;
    }

    @Override
    public void run() {
        Logger.log(this.parent.activity.getString(R.string.Login_failed) + this.error);
    }
}
