/*
 * Shows a user's profile. initViews reads the user id from the "id" extra, binds the profile views
 * and asks UserApi for that user, with the reply going to userHandler. Back and share-icon clicks
 * go to separate listener classes.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseActivity;

public class UserDetailActivity extends BaseActivity {

	private String userId;

	ImageView backButton;
	TextView titleText;
	TextView subtitleText, fansText, followText, likeText, messageText;
	ImageView moreButton;

	TextView nameText, genderText, ageText;
	ImageView avatarImage, coverImage;

	String userName;

	private void initViews() {
		// A missing extra leaves userId null, and the request below is still sent with it.
		userId = getIntent().getStringExtra("id");

		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(new UserDetailBackListener(this));
		titleText = (TextView)findViewById(R.id.act_title);
		subtitleText = (TextView)findViewById(R.id.user_subtitle);

		avatarImage = (ImageView)findViewById(R.id.headerimage);
		nameText = (TextView)findViewById(R.id.nametext);
		genderText = (TextView)findViewById(R.id.gendertext);
		ageText = (TextView)findViewById(R.id.agetext);

		moreButton = (ImageView)findViewById(R.id.shareicon);
		moreButton.setOnClickListener(new UserAvatarClickListener(this));
		coverImage = (ImageView)findViewById(R.id.cover);

		fansText = (TextView)findViewById(R.id.fans_num);
		followText = (TextView)findViewById(R.id.follow_num);
		likeText = (TextView)findViewById(R.id.bookmark_num);

		messageText = (TextView)findViewById(R.id.messagetext);

		// 请求用户信息
		UserApi.getUser(this, userId, userHandler);
	}


	/**
	 * Initialized when the activity is constructed, so it is already set when initViews passes it
	 * to getUser during onCreate.
	 */
	JsonHttpResponseHandler userHandler = new UserDetailResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetail);

		initViews();


	}

}
