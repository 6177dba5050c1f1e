/*
 * Invite screen that lets the user share the app through one of three platforms. onCreate inflates
 * the layout, then connects the back button and the three share rows to this activity. On every
 * click, onClick first sets up the share data, then dispatches on the view id to the matching
 * ShareUtils call. All three calls report to the same listener.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.c.ShareDialog;
import com.quavovel.app.c.ShareUtils;

public class inviteActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	ImageView backButton, firstShareIcon, secondShareIcon, thirdShareIcon;
	RelativeLayout firstShareLayout, secondShareLayout, thirdShareLayout;
	/**
	 * Read once from ShareDialog's static field when the activity is created, so later changes to
	 * that field are not seen here.
	 */
	PlatformActionListener shareListener = ShareDialog.shareListener;

	/**
	 * Must run after setContentView, because each findViewById here searches the inflated
	 * activity_invite layout and would return null before it.
	 */
	private void initViews() {
		this.backButton = (ImageView) findViewById(R.id.backbutton);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.title);
		this.firstShareIcon = (ImageView) findViewById(R.id.first_share_icon);
		this.secondShareIcon = (ImageView) findViewById(R.id.second_share_icon);
		this.thirdShareIcon = (ImageView) findViewById(R.id.third_share_icon);
		this.firstShareLayout = (RelativeLayout) findViewById(R.id.first);
		this.secondShareLayout = (RelativeLayout) findViewById(R.id.second);
		this.thirdShareLayout = (RelativeLayout) findViewById(R.id.third);
		this.firstShareLayout.setOnClickListener(this);
		this.secondShareLayout.setOnClickListener(this);
		this.thirdShareLayout.setOnClickListener(this);
	}

	/**
	 * The back button also goes through the configure call, because it runs before the switch.
	 * Clicks on views with any other id do nothing more.
	 */
	@Override
	public void onClick(View paramView) {
		// An invite shares the app, not a post: the backend answers with the user's invitation link.
		ShareUtils.configure(this, null, null, "", "", false);
		switch (paramView.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.first:
			ShareUtils.shareToWechat(this.shareListener);
			break;
		case R.id.second:
			ShareUtils.shareToQq(this.shareListener);
			break;
		case R.id.third:
			ShareUtils.shareToWeibo(this.shareListener);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_invite);
		initViews();
	}
}
