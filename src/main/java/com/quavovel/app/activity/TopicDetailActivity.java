/*
 * Binds the views of a topic detail screen: title bar, cover, four thumbnails, author header,
 * reply count and comment list. Nothing is loaded or filled in here, and the only behaviour wired
 * is the back button, which finishes the activity.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

	//头标题
	ImageView backButton;
	TextView titleText;
	TextView subtitleText;

	//话题部分
	ImageView coverImage;
	LinearLayout thumbLayout;
	/**
	 * Filled in initViews by index from thumbIds, so both arrays and the loop bound must stay at
	 * four entries.
	 */
	ImageView[] thumbViews  = new ImageView[4];
	int[] thumbIds = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};

	//用户信息部分
	RelativeLayout headerLayout;
	ImageView avatarImage;
	TextView dateText;
	TextView authorText;

	//回复部分
	TextView replyText;
	TextView countText;
	ListView commentList;

	ScrollView scrollView;

	private void initViews() {
		titleText = (TextView)findViewById(R.id.titlebartext);
		coverImage = (ImageView)findViewById(R.id.thumb);
		thumbLayout = (LinearLayout)findViewById(R.id.imglayout);

		for (int i = 0; i < 4 ; i += 1) {
			thumbViews[i] = (ImageView)findViewById(thumbIds[i]);
		}

		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		subtitleText = (TextView)findViewById(R.id.topic_subtitle);
		headerLayout = (RelativeLayout)findViewById(R.id.header);

		avatarImage = (ImageView)findViewById(R.id.avatar);
		// The author name goes into the view with id act_title, while this screen's title uses
		// titlebartext.
		authorText = (TextView)findViewById(R.id.act_title);
		dateText = (TextView)findViewById(R.id.time);

		commentList = (ListView)findViewById(R.id.list);
		scrollView = (ScrollView)findViewById(R.id.scrollview);

		replyText = (TextView)findViewById(R.id.replytext);
		countText = (TextView)findViewById(R.id.replycount);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicdetail);
		initViews();
	}

}
