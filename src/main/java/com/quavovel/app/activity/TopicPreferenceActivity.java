/*
 * Shows the topic preference layout and adds no behaviour of its own.
 */
package com.quavovel.app.activity;

import android.os.Bundle;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

public class TopicPreferenceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicpreference);
	}
}
