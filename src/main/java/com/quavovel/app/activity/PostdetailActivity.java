/*
 * Shows one post with its replies and a comment input bar. initViews reads the Owner passed under
 * "data" and wraps it in a one-item list for the post adapter. refreshReplies builds the reply
 * rows from that post's contacts, and the screen records a view of the post. reloadPost queries
 * the local post table by the current post's id and, when a row comes back, replaces post and
 * redraws both lists through refreshPost. Clicks go to listener objects built with this activity,
 * and onDestroy broadcasts the publish-success action with the post id.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.app.MyListView;
import com.quavovel.app.PostListAdapter;
import com.quavovel.app.R;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.ContactInfo;
import com.quavovel.app.model.Owner;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public class PostdetailActivity extends BaseActivity {
	private boolean fromMessage;
	/**
	 * Read from the "comment" extra; when true, initViews focuses the input and forces the soft
	 * keyboard open.
	 */
	private boolean commentMode;
	private View contentView;
	MyListView postList;
	MyListView replyList;
	ImageView backButton;
	RelativeLayout inputBar;
	EditText commentInput;
	TextView sendButton;
	TextView collectButton, moreButton;
	boolean pendingFocus;
	
	InputMethodManager inputMethodManager;
	/**
	 * Holds the post shown by postAdapter. initViews puts the single Owner in it, and reloadPost
	 * clears it, refills it from the database and reads entry 0 back as post.
	 */
	ArrayList postItems;
	/**
	 * Owned by this screen instance; each refreshReplies call
	 * clears and refills it.
	 */
	ArrayList replyItems;
	Owner post;
	Dialog progressDialog;
	/**
	 * Created on the first refreshReplies; later calls reuse it and only notify it, because
	 * replyItems stays the same list object.
	 */
	CommentListAdapter2 replyAdapter;
	PostListAdapter postAdapter;
	TextView contentText;
	/**
	 * Built at field initialisation with this activity and bound in initViews to collectButton.
	 */
	View.OnClickListener replyClickListener = new CommentFocusListener(this);
	
	View.OnClickListener moreClickListener = new CommentEnableListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = this.getLayoutInflater().inflate(R.layout.activity_forum_detail, null);
		setContentView(contentView);
		initViews();
	}
	
	private void initViews() {
		progressDialog = DialogHelper.createProgressDialog(this, "正在发表评论...");
		commentMode = getIntent().getBooleanExtra("comment", false);
		fromMessage = getIntent().getBooleanExtra("frommsg", false);
		replyList = (MyListView) findViewById(R.id.reply_list);
		postList = (MyListView) findViewById(R.id.post_list);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new PostFinishListener(this));
		
		inputBar = (RelativeLayout) findViewById(R.id.rel_input_text);
		commentInput = (EditText) findViewById(R.id.et_base_comment);
		inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		sendButton = (TextView) findViewById(R.id.tv_base_comment);
		sendButton.setOnClickListener(new CommentSubmitListener(this));
		
		contentText = (TextView) findViewById(R.id.tv_post_toptitle);
		
		collectButton = (TextView) findViewById(R.id.tv_collect_post);
		collectButton.setOnClickListener(replyClickListener);
		
		moreButton = (TextView) findViewById(R.id.tv_collect_delete);
		moreButton.setOnClickListener(moreClickListener);
		
		// Later steps read post.id and post.title without a check, so the intent must carry an
		// Owner under "data".
		post = (Owner) getIntent().getExtras().getSerializable("data");
		postItems = new ArrayList();
		postItems.add(post);
		
		// The adapter is given postItems itself, so reloadPost's clear-and-refill of that same
		// list is what it shows after notifyDataSetChanged.
		postAdapter = new PostListAdapter(contentView, this, postItems, 4);
		postList.setAdapter(postAdapter);
		
		// Runs after setAdapter so the height is taken with the post row in place.
		MyListView.setListViewHeight(postList);

		// Needs post set just above, since refreshReplies reads its title, content and contacts
		// with no null check on post.
		refreshReplies();
		postAdapter.setCallback(new PostdetailCallback(this, new PostUtils()));
		
		// In comment mode the input takes focus and the keyboard is forced up as soon as the
		// screen opens.
		if (commentMode) {
			pendingFocus = false;
			commentInput.requestFocus();
			commentInput.setFocusable(true);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		//浏览量+1
		quavovelApplication.loginAccount(post.id, "lookpost");
		// Both calls use post.id, so they come after post has been read from the intent.
		PostApi.recordView(this, post.id);
	}
	
	/**
	 * The header text falls back from title to content to a fixed placeholder. For example, an
	 * empty title and content "abc" shows "abc".
	 */
	private void refreshReplies() {
		if (post.title != null && !post.title.isEmpty()) {
			contentText.setText(post.title);
		} else if (post.content != null && !post.content.isEmpty()) {
			contentText.setText(post.content);
		} else {
			contentText.setText("正文");
		}
		// The list is cleared rather than replaced so that an existing replyAdapter keeps showing
		// the same object.
		if (replyItems == null) {
			replyItems = new ArrayList<CommentItem2>();
		} else {
			replyItems.clear();
		}
		//加载回复内容代码
		if (post.contacts != null && !post.contacts.equals("null") && post.contacts.size() > 0) {
			// Each contact is copied field by field into a CommentItem2. A contact that throws,
			// such as one that is not a ContactInfo, is logged and skipped so the rest still load.
			for (int index = 0; index < post.contacts.size(); index++) {
				try {
					CommentItem2 item = new CommentItem2(this);
					item.imageUrl = ((ContactInfo) post.contacts.get(index)).avatar;
					item.name = ((ContactInfo) post.contacts.get(index)).nickname;
					item.content = ((ContactInfo) post.contacts.get(index)).content;
					item.date = ((ContactInfo) post.contacts.get(index)).time;
					item.userId = ((ContactInfo) post.contacts.get(index)).userId;
					item.commentId = ((ContactInfo) post.contacts.get(index)).id;
					replyItems.add(item);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		if (replyAdapter == null) {
			replyAdapter = new CommentListAdapter2(this, replyItems);
			replyList.setAdapter(replyAdapter);
		} else {
			replyAdapter.notifyDataSetChanged();
		}
		
		// The height is recomputed after every refill because the number of reply rows can change.
		MyListView.setListViewHeight(replyList);
		replyList.setOnItemClickListener(new PostItemClickListener(this));
	}
	
	/**
	 * Redraws the post row from postItems, then rebuilds the replies from the post field rather
	 * than from the argument.
	 */
	private void refreshPost(Owner newPost) {
		postAdapter.notifyDataSetChanged();
		refreshReplies();
	}
	
	/**
	 * When no row matches post.id, postItems stays empty, post keeps its old value and nothing is
	 * redrawn.
	 */
	void reloadPost() {
		postItems.clear();
		QueryBuilder queryBuilder = UserDaoMaster.getDaoSession(this).getPostsDao().queryBuilder();
		queryBuilder.where(PostsDao.Properties.PostsPostsId.eq(post.id));
		PostUtils.queryPosts(queryBuilder, postItems);
		if (postItems.size() > 0) {
			post = (Owner) postItems.get(0);
			refreshPost(post);
		}
	}
	
	void sendReply(String comment, String itemId, String userName) {
		// Requests the post from the server by post.id; the response goes to PostResponseHandler
		// together with the user data manager.
		PostApi.loadPost(this, post.id,new PostResponseHandler(this, UserDataManager.getInstance(this)));
	}
	
	void broadcastPublishSuccess() {
		Intent intent = new Intent();
		intent.setAction("com.quavovel.app.publish.success");
		// Receivers get setpage=false and the id of this post.
		intent.putExtra("setpage", false);
		intent.putExtra("postid", post.id);
		sendBroadcast(intent);	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Sent on every destroy of this screen, whether or not a reply was posted.
		broadcastPublishSuccess();
	}
}
