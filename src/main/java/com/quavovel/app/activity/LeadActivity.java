/*
 * Splash screen that posts LeadRegisterRunnable to run after 1500 ms. If the stored user has a
 * non-empty chat name, it also starts a chat login with the stored name and password.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.UserInfo;

public class LeadActivity extends BaseActivity {
	private ImageView splashImage;

	private void loginAndStart() {
        splashImage = (ImageView) findViewById(R.id.splash_image);
        new Handler().postDelayed(new LeadRegisterRunnable(this), 1500L);
        // The delayed runnable is posted either way; login is only attempted when a chat name is
        // stored.
        if (!UserInfo.load().hxName.isEmpty()) {
	        final String username = UserInfo.load().hxName;
	        final String password = UserInfo.load().hxPsw;
	        EMChatManager.getInstance().login(username, password, new LoginCallback(this, username, password));
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        loginAndStart();
    }
}
