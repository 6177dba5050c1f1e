/*
 * Shows one category of locally stored messages in a swipeable list, chosen by the int extra
 * "type" of the launching intent. onResume calls initViews. initViews binds the views, sets up the
 * swipe menu and picks the title, empty text and image for the type. It then has loadMessages fill
 * the shared messages list that backs the FeedAdapter. Item clicks, swipe actions and the back
 * button go to separate listener classes that hold this activity.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.fragment.ConversationItem;
import com.quavovel.app.fragment.FeedAdapter;
import com.quavovel.app.fragment.MessageListFragment;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.MessageCallback;
import com.quavovel.app.util.MessageHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import swipemenulistview.SwipeMenuListView;

public class MessageActivity extends BaseActivity {

	TextView titleText;
	RelativeLayout emptyLayout;
	TextView emptyText;
	ImageView emptyImage;

	ImageView backButton;
	RelativeLayout headerLayout;
	SwipeMenuListView messageList;

	/**
	 * Read from the intent in initViews; it picks both the header texts and which rows
	 * loadMessages selects.
	 */
	int messageType;
	FeedAdapter adapter;
	/**
	 * The adapter holds this same instance, and loadMessages clears and refills it in place.
	 */
	ArrayList<ConversationItem> messages;
	int selectedPosition = 0;

	MessageCallback dataCallback = new MessageListCallback(this,
			new MessageHelper());

	JsonHttpResponseHandler responseHandler = new MessageResponseHandler(this);

	/**
	 * Called from every onResume, so the listeners, swipe menu and a new adapter are set up again
	 * and the list is reread each time the screen returns.
	 */
	final void initViews() {

		titleText = (TextView) findViewById(R.id.view_title_text);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyImage = (ImageView) findViewById(R.id.empty_image);

		backButton = (ImageView) findViewById(R.id.view_back_button);
		backButton.setOnClickListener(new MessageCloseClickListener(this));

		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);

		messageList = (SwipeMenuListView) findViewById(R.id.message_list);
		initSwipeMenu();

		// A missing extra gives 0.
		messageType = getIntent().getIntExtra("type", 0);

		switch (messageType) {
		case 0:
			titleText.setText("系统通知");
			emptyText.setText("目前还没有系统通知");
			emptyImage.setImageDrawable(getResources().getDrawable(
					R.drawable.message_global));
			break;
		case 1:
			titleText.setText("点赞");
			emptyText.setText("目前还没有人赞你");
			emptyImage.setImageDrawable(getResources().getDrawable(
					R.drawable.message_like));
			break;
		case 2:
			titleText.setText("评论");
			emptyText.setText("目前还没有人评论你的帖子");
			emptyImage.setImageDrawable(getResources().getDrawable(
					R.drawable.message_comment));
			break;
		// Any type other than 1 or 2 gets the same title, empty text and image as type 0.
		default:
			titleText.setText("系统通知");
			emptyText.setText("目前还没有系统通知");
			emptyImage.setImageDrawable(getResources().getDrawable(
					R.drawable.message_global));
			break;
		}

		messages = new ArrayList<ConversationItem>();
		// Loading runs before the adapter below is built. On the first resume the notify step in
		// loadMessages is skipped and the new adapter starts with the filled list. On later
		// resumes the adapter from the previous pass is notified and then replaced.
		loadMessages();
		adapter = new FeedAdapter(new MessageListFragment(), this, messages);
		messageList.setAdapter(adapter);
		messageList.setSelection(selectedPosition);
		messageList.setOnItemClickListener(new MessageItemClickListener(this));

	}

	private void initSwipeMenu() {

		MessageSwipeMenuCreator creator = new MessageSwipeMenuCreator(this);
		messageList.setCloseInterpolator(new BounceInterpolator());
		messageList.setOpenInterpolator(new AccelerateInterpolator());
		messageList.setMenuCreator(creator);
		messageList
				.setOnMenuItemClickListener(new MessageSwipeItemListener(this));
	}

	/**
	 * Reads rows whose messageType equals the current type, newest messageTime first, and copies
	 * each into a new ConversationItem.
	 */
	private void loadMessages() {

		messages.clear();

		QueryBuilder<MessageEntity> qb = UserDaoMaster.getDaoSession(this)
				.getMessageDao().queryBuilder();
		qb.where(MessageDao.Properties.messageType.eq(messageType)).orderDesc(
				MessageDao.Properties.messageTime);
		List<MessageEntity> rst = qb.list();

		for (int i = 0; i < rst.size(); i++) {
			ConversationItem item = new ConversationItem(
					new MessageListFragment());
			MessageEntity entity = (MessageEntity) rst.get(i);
			item.userId = entity.getLink();
			item.postId = entity.getTag();
			item.messageId = entity.getSource();
			// The same getFromId value feeds both the relative-time text and the raw timestamp.
			item.time = AppUtils.formatTimeAgo(entity.getFromId());
			item.timestamp = entity.getFromId();
			item.imageUrl = entity.getContent();
			item.type = entity.getType();
			item.badgeVisible = entity.getRead();
			item.photoUrl = entity.getTitle();
			item.title = entity.getSummary();
			item.name = entity.getCover();
			messages.add(item);
		}

		// The empty layout is hidden only when at least one row was found.
		if(messages.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		}
		
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}

}
