/*
 * Settings screen with two image switches and a back button. onClick sends the back button to
 * finish and each switch to toggleSwitch, which keeps that switch's on/off state in the view's own
 * tag. The push, sound and lock rows are looked up, but no listener is set on them here.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton, pushSwitch, soundSwitch;
	TextView titleText;
	LinearLayout pushLayout, soundLayout, lockLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.text_title);
		
		pushSwitch = (ImageView) findViewById(R.id.iv_message);
		pushSwitch.setOnClickListener(this);
		pushLayout = (LinearLayout) findViewById(R.id.ll_message);
		
		soundSwitch = (ImageView) findViewById(R.id.iv_message2);
		soundSwitch.setOnClickListener(this);
		soundLayout = (LinearLayout) findViewById(R.id.ll_sound);
		
		lockLayout = (LinearLayout) findViewById(R.id.ll_lock);
	}
	
	/**
	 * Draws the opposite of the switch's own state (its tag, false until the first tap), then
	 * flips it. For example, false shows set_open and becomes true.
	 */
	private void toggleSwitch(ImageView button) {
		// Boolean.TRUE.equals treats a null tag as off, so a switch needs no setup before its
		// first tap.
		boolean on = Boolean.TRUE.equals(button.getTag());
		if (on) {
			button.setImageResource(R.drawable.set_close);
		} else {
			button.setImageResource(R.drawable.set_open);
		}
		button.setTag(!on);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_message:
			toggleSwitch(pushSwitch);
			break;
		case R.id.iv_message2:
			toggleSwitch(soundSwitch);
			break;
		default:
			break;
		}
	}
}
