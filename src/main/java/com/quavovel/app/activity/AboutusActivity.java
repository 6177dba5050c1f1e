/*
 * Shows the about page and wires its three views: back closes the screen, and the link row and the
 * privacy row each get their own listener holding this activity.
 */
package com.quavovel.app.activity;

import android.os.Bundle;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

/**
 * The about page opened from the settings: back closes it, the two rows open the company page and
 * the privacy policy in WebViewActivity.
 */
public class AboutusActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		findViewById(R.id.back).setOnClickListener(new AboutusBackListener(this));
		findViewById(R.id.about_link).setOnClickListener(new AboutUsLinkListener(this));
		findViewById(R.id.about_privacy).setOnClickListener(new AboutPrivacyListener(this));
	}
}
