/*
 * Click handler for the about screen that starts WebViewActivity with an integer "type" extra of 1
 * and a fixed page address in the "url" extra.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

class AboutPrivacyListener implements View.OnClickListener {
	final AboutusActivity activity;

	AboutPrivacyListener(AboutusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("url", "http://www.app.example/html/footer/privacy.html");
		activity.startActivity(intent);
	}

}
