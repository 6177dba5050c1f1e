/*
 * Shows a user's profile as one ListView: a profile header and three tab views are attached as
 * list headers or footers, and the posts of the selected tab fill the rows between them. onCreate
 * inflates the layout, and initViews wires the widgets, reads "type" and "id" from the intent,
 * requests the first page of posts and the follow status, then calls loadUserInfo. loadUserInfo
 * requests the user, the counts and the streams, and onResume calls it again. Tab state is kept in
 * tab and in the shared posts list; switchTab, loadList, updateTabHeaders and hideTabs each clear
 * or refill posts and then notify postAdapter. A pull-down drag stretches the cover image, and on
 * release the stretched height is passed to refreshHandler.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.api.FriendApi;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.chatui.activity.ChatActivity;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.model.UserMetadata;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PersonalDetail extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Owned by this instance of the screen. initViews sets it to an adapter over this
	 * instance's posts list.
	 */
	private PersonalPostAdapter postAdapter;
	LinearLayout followBar;
	LinearLayout chatBar;
	boolean firstLoad = true;
	
	//主人页面 or 朋友页面
	int type = 1;
	/**
	 * Set when chat is tapped while peerId is still null; in that case the user is requested again
	 * through userHandler instead of opening the chat.
	 */
	boolean pendingChat = false;
	@Override
	public void onClick(View view) {
		// Dispatches on the id of the tapped view; ids with no case fall through to the empty
		// default.
		switch (view.getId()) {
			case R.id.showtitle:
					hideTabs();
				break;
		//点击查看大图
			case R.id.head:

				// The image viewer opens only once avatarUrl holds a non-empty value; before that
				// a tap on the avatar does nothing.
				if (avatarUrl != null && !avatarUrl.isEmpty()) {
					Intent intent = new Intent(this, ImageBrowserActivity.class);
					intent.putExtra("ORIGINAL", true);
			 			intent.putExtra("PATHS", ImageBrowserActivity.buildItems(avatarUrl));
						startActivity(intent);
							overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}
				break;
			case R.id.lattention: {
				// Following happens at once, while unfollowing first asks for confirmation in a
				// dialog whose callback does the work.
				if (!following)
					FriendApi.follow(this, userId, UserInfo.getInstance().userId,
							new FollowUserHandler2(this));

				else {

					DialogHelper.createConfirmDialog(this, true, null,
							"是否取消关注？", false, new UnfollowConfirmDialog(this, new DialogHelper()));

				}
			}
				break;
			//聊天
			case R.id.chat: {

				// With a known peer, the peer's avatar and the nickname on screen are saved
				// through quavovelApplication before ChatActivity is opened with the peer id.
				if (peerId != null) {
					quavovelApplication.saveUser(peerId,
							avatarUrl, nicknameText.getText().toString());
					Intent intent = new Intent(PersonalDetail.this,
							ChatActivity.class);
					intent.putExtra("userId", peerId);
					startActivity(intent);
				} else {
					pendingChat = true;
					UserApi.getUser(PersonalDetail.this, userId, userHandler);
				}

				}
				break;
			case R.id.information:

				// The detail screen opens only for other users; on one's own profile this tap does
				// nothing. userId comes from the intent and must not be null here.
				if (!userId.equals(UserInfo.getInstance().userId)) {
					Intent intent = new Intent(this, UserDetailActivity.class);
					intent.putExtra("id", userId);
					startActivity(intent);
				}
				break;
			case R.id.edit:
				// The edit screen opens only for type 1; other types ignore the tap.
				if (type == 1)
					startActivity(new Intent(this, MydetailActivity.class));
			break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	TextView followCountText;
	TextView postCountText;
	TextView likeCountText;
	TextView collectCountText;
	TextView totalCountText;
	TextView followingCountText;
	TextView fansCountText;
	TextView signatureText;
	ImageView avatarView;
	TextView nicknameText;
	ImageView editIcon;

	RelativeLayout closeBar;
	TextView messageButton;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_personal_detail, null);
		setContentView(rootView);
		initViews();
	}

	String userId;
	String peerId;
	TextView nameText;
	ImageView badgeIcon;
	ImageView genderIcon;

	/**
	 * Each resource string is used as a format pattern that takes one int, and the four arguments
	 * go to the post, like, collect and following texts in that order.
	 */
	final void showCounts(int pc, int lc, int cc, int fc) {
		Resources resource = this.getResources();
		String fansLabel = resource.getString(R.string.detail_image_count);
		String likeLabel = resource.getString(R.string.detail_bookmark_count);
		String collectLabel = resource.getString(R.string.detail_followee_count);
		String followingLabel = resource.getString(R.string.detail_follower_count);
		postCountText.setText(String.format(fansLabel, pc));
		likeCountText.setText(String.format(likeLabel, lc));
		collectCountText.setText(String.format(collectLabel, cc));
		followingCountText.setText(String.format(followingLabel, fc));
	}

	TextView followLabelText;

	ImageView moreIcon;
	LinearLayout profileBar;
	LinearLayout followButton;
	ImageView followIcon;

	ImageView backButton;

	/**
	 * The order of steps matters: posts and postAdapter must exist before loadPosts, and every
	 * view that updateFollowVisibility and loadUserInfo touch must be found before those two calls
	 * at the end.
	 */
	private void initViews() {

		closeBar = (RelativeLayout) findViewById(R.id.showtitle);
		closeBar.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.showtv);
		badgeIcon = (ImageView) findViewById(R.id.showiv);
		genderIcon = (ImageView) findViewById(R.id.showarrow);
		tabPostsHeader = getLayoutInflater().inflate(R.layout.personal_tab_pic, null);
		tabLikesFooter = getLayoutInflater().inflate(R.layout.personal_tab_video, null);
		tabCollectsFooter = getLayoutInflater().inflate(R.layout.personal_tab_live, null);

		// A missing "type" extra counts as 1, the own-profile layout.
		type = getIntent().getIntExtra("type", 1);
		userId = getIntent().getStringExtra("id");

		listView = (ListView) findViewById(R.id.content_view);
		
		listView.setOnTouchListener(this);
		// posts is created before the adapter so that postAdapter and later loadList calls share
		// the same list.
		posts = new ArrayList();
		postAdapter = new PersonalPostAdapter(this, posts);
		loadPosts();
		 // The profile header goes first, then the posts tab; the likes and collects tabs start as
		 // footers. This is the tab 1 layout that updateTabHeaders rebuilds.
		 View header2 =getLayoutInflater().inflate(R.layout.personal_detail_header, null);
		listView.addHeaderView(header2);
		listView.addHeaderView(tabPostsHeader);
		 
		listView.addFooterView(tabLikesFooter);
		 listView.addFooterView(tabCollectsFooter);
		listView.setAdapter(postAdapter);
		final AbsListView.OnScrollListener pagingListener = new PersonalDetailScrollListener(this);
		final AbsListView.OnScrollListener topBarListener = new TopBarScrollListener(this);
		// A ListView holds a single scroll listener, so this wrapper passes every event first to
		// the paging listener and then to the top-bar listener.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pagingListener.onScrollStateChanged(view, scrollState);
				topBarListener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				pagingListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				topBarListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		listView.setOnItemClickListener(new PersonalDetailItemClickListener(this));
		followCountText = (TextView) findViewById(R.id.tvpic);
	
		fansCountText = (TextView) findViewById(R.id.tvvideo);

		signatureText = (TextView) findViewById(R.id.tvlive);
		
		
		postsTabIcon = (ImageView) findViewById(R.id.picarrow);
		likesTabIcon = (ImageView) findViewById(R.id.videoarrow);
		collectsTabIcon = (ImageView) findViewById(R.id.livearrow);
		postsTabIcon.setImageResource(R.drawable.arrow_up_black);
		
		 coverImage=(ImageView)findViewById(R.id.bg);
		
		backButton=(ImageView) findViewById(R.id.back);
		editIcon = (ImageView) findViewById(R.id.vip);
		// The edit icon shows only on one's own profile, and only when the account is both
		// passport-certified and allowed to write.
		if (userId.equals(UserInfo.getInstance().userId) && UserInfo.getInstance().passportCertified && UserInfo.getInstance().canWrite)
			editIcon.setVisibility(View.VISIBLE);

	
		followBar = (LinearLayout) findViewById(R.id.lchat);
		followLabelText = (TextView) findViewById(R.id.attention);
		profileBar = (LinearLayout) findViewById(R.id.information);
		followButton = (LinearLayout) findViewById(R.id.lattention);
		followIcon = (ImageView) findViewById(R.id.ivattention);

		emptyHint = (RelativeLayout) findViewById(R.id.no_item);
		emptyHintText = (TextView) findViewById(R.id.tv_noitem);
		emptyHintIcon = (ImageView) findViewById(R.id.iv_noitem);
		followButton.setOnClickListener(this);
		profileBar.setOnClickListener(this);
		
		
		// The follow status arrives asynchronously, so following keeps its default of false until
		// FollowStatusHandler responds.
		FriendApi.checkFollowed(this, userId, UserInfo.getInstance().userId,
				new FollowStatusHandler(this));
		
		backButton.setOnClickListener(this);	
		nicknameText=(TextView)findViewById(R.id.title);
		// The title starts with the logged-in user's nickname, even when another user's profile is
		// shown.
		nicknameText.setText(UserInfo.getInstance().nickname);
		messageButton = (TextView) findViewById(R.id.edit);
		messageButton.setOnClickListener(this);
		
		
		emptyContainer = (RelativeLayout) findViewById(R.id.top);
		avatarView = (ImageView) findViewById(R.id.head);
		avatarView.setOnClickListener(this);

		totalCountText = (TextView) findViewById(R.id.describe);
		postCountText = (TextView) findViewById(R.id.detai_pic);
		likeCountText = (TextView) findViewById(R.id.detail_collect);
		collectCountText = (TextView) findViewById(R.id.detail_attention);
		collectCountText.setOnClickListener(new OpenFolloweeListListener(this));
		followingCountText = (TextView) findViewById(R.id.detail_fans);
		followingCountText
				.setOnClickListener(new OpenFollowerListListener(this));
		likeCountText
		.setOnClickListener(new OpenCollectListener(this));
		// Only on type 0 pages is the like count drawn in the highlight colour.
		if(type==0)
		{
			likeCountText.setTextColor(getResources().getColor(R.color.highlight_text));
		}

		 moreIcon = (ImageView) findViewById(R.id.changeview);
	   moreIcon.setOnClickListener(this);
		  
		//聊天
		chatBar = (LinearLayout) findViewById(R.id.chat);
		
		chatBar.setOnClickListener(this);
		updateFollowVisibility();
		loadUserInfo();
	}

	/**
	 * Requests page number page, 10 posts at a time, for userId. Objects.requireNonNull throws a
	 * NullPointerException if UserDataManager.getInstance returns null.
	 */
	final void loadPosts() {
		PostApi.loadPostsFiltered(this, null, userId,
				null, page, 10, new PersonalDetailCountHandler(
						this, Objects
						.requireNonNull(UserDataManager
								.getInstance(this))));
	}

	/**
	 * Resets all four counts to zero first. On one's own page (type 1) it then shows the avatar
	 * and the cached counts at once. On every page it then starts the three network requests.
	 */
	private void loadUserInfo() {
		showCounts(0, 0, 0, 0);

		if (type == 1) {
			ImageLoader.getInstance().displayImage(
					UserInfo.getInstance().userPhoto, avatarView,
					ImageOptions.getAvatarOptions());
			// The image count comes from UserMetadata.getInstance(); the other three counts come
			// from UserMetadata.load().
			showCounts(UserMetadata.getInstance().imageCount,
					UserMetadata.load().bookmarkCount,
					UserMetadata.load().followeeCount,
					UserMetadata.load().followerCount);

		}

		UserApi.getUser(PersonalDetail.this, userId, userHandler);
		ToolsApi.getUserMetadata(this, userId, new UserCountsHandler(this));
		StreamApi.getUserStreams(this, userId, new StreamListHandler(this));
	}

	boolean following;

	String avatarUrl;
	/**
	 * Type 0 shows the follow bar and hides messageButton; any other type does the reverse.
	 */
	private void updateFollowVisibility() {
		if (type == 0) {
			followBar.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.GONE);
		} else {
			followBar.setVisibility(View.GONE);
			messageButton.setVisibility(View.VISIBLE);
		}
	}

	boolean resumed = false;

	JsonHttpResponseHandler userHandler = new UserProfileHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this runs right after the call in initViews, so the user, count and
		// stream requests go out once from each.
		loadUserInfo();
		resumed = true;
	}

	@SuppressWarnings("unchecked")
	void loadList() {
		if (tab == 0)
			return;
		if (tab == 3) {
			PostUtils.loadGroupedPosts(posts, userId, tab);
			if (posts.size() > 0)
				emptyHint.setVisibility(View.GONE);

			postAdapter.notifyDataSetChanged();
			return;
		}

		// The query is only built here; it does not run until qb.list() below, after the adapter
		// has been notified.
		QueryBuilder qb = UserDaoMaster.getDaoSession(this).getPostsDao()
				.queryBuilder();
		qb.where(PostsDao.Properties.PostsUserId.eq(userId)).orderDesc(
				PostsDao.Properties.PostsPostTime);

		PostUtils.loadGroupedPosts(posts, userId, tab);
		// emptyHint is hidden when posts are found but never shown again here, so an empty result
		// leaves it as it was.
		if (posts.size() > 0)
			emptyHint.setVisibility(View.GONE);
		postAdapter.notifyDataSetChanged();

		List list = qb.list();
		// page is seeded only while it is 0, to the last page the cached posts reach. For example,
		// 35 cached posts give page (35 - 1) / 10 = 3, and 10 give page 0.
		if (page == 0)
			page = (list.size() - 1) / 10;
	}

	int page = 0;

	/**
	 * 0 means no tab is open, 1 is posts, 2 is likes and 3 is collects. It starts at 1 to match
	 * the header layout set in initViews.
	 */
	int tab = 1;
	View tabLikesFooter;
	View tabCollectsFooter;
	View tabPostsHeader;
	RelativeLayout emptyContainer;
	RelativeLayout emptyHint;
	TextView emptyHintText;
	ImageView emptyHintIcon;
	ListView listView;
	private List posts;
	
	Handler refreshHandler = new PersonalDetailExpandHandler(this);

	ImageView postsTabIcon;
	ImageView likesTabIcon;
	ImageView collectsTabIcon;

	ImageView coverImage;
	
	/**
	 * The parameter shadows the field, so this.tab is the current selection. Tapping another tab
	 * selects it and reloads; tapping the open tab collapses it. For example, with tab 1 open, a
	 * tap on the likes view sets tab 2 and reloads, and a second tap calls hideTabs.
	 */
	void switchTab(View tab) {

		posts.clear();
		postAdapter.notifyDataSetChanged();
		likesTabIcon.setImageResource(R.drawable.arrow_down_black);
		postsTabIcon.setImageResource(R.drawable.arrow_down_black);
		collectsTabIcon.setImageResource(R.drawable.arrow_down_black);
		if (tab == tabPostsHeader) {
			if (this.tab != 1) {
				this.tab = 1;
				postsTabIcon.setImageResource(R.drawable.arrow_up_black);
				
				loadList();
				updateTabHeaders();
			} else {

				hideTabs();
			}
		} else if (tab == tabLikesFooter) {
			if (this.tab != 2) {
				this.tab = 2;
				likesTabIcon.setImageResource(R.drawable.arrow_up_black);
				loadList();
				updateTabHeaders();
			} else {

				hideTabs();
			}
		} else if (tab == tabCollectsFooter) {
			if (this.tab != 3) {
				this.tab = 3;
				collectsTabIcon.setImageResource(R.drawable.arrow_up_black);
				loadList();
				updateTabHeaders();
			} else {

				hideTabs();
			}
		}

	}

	/**
	 * Detaches all three tab views from both headers and footers, then adds the selected tab and
	 * every tab before it as headers and the rest as footers, so the post rows sit just below the
	 * selected tab. For tab 2 the headers are posts and likes, and collects is a footer. Tab 0
	 * leaves all three detached. The profile header is never removed and stays first.
	 */
	void updateTabHeaders() {

		listView.removeFooterView(tabPostsHeader);
		listView.removeFooterView(tabLikesFooter);
		listView.removeFooterView(tabCollectsFooter);
		listView.removeHeaderView(tabPostsHeader);
		listView.removeHeaderView(tabLikesFooter);
		listView.removeHeaderView(tabCollectsFooter);

		switch (tab) {
		case 1:
			listView.addHeaderView(tabPostsHeader);
			
			listView.addFooterView(tabLikesFooter);
			listView.addFooterView(tabCollectsFooter);
			break;
		case 2:
			listView.addHeaderView(tabPostsHeader);
			listView.addHeaderView(tabLikesFooter);
			listView.addFooterView(tabCollectsFooter);
			break;
		case 3:
			listView.addHeaderView(tabPostsHeader);
			
			listView.addHeaderView(tabLikesFooter);
			listView.addHeaderView(tabCollectsFooter);
			
			break;
		default:
			break;
		}
		// The adapter is set again so that the list is rebuilt with the new set of headers and
		// footers.
		listView.setAdapter(postAdapter);
	}

	/**
	 * Collapses the list. With tab at 0, loadList returns at once until switchTab picks a tab. The
	 * tab views stay attached where they were.
	 */
	void hideTabs() {
		
		closeBar.setVisibility(View.GONE);
		tab = 0;
		posts.clear();
		
		postAdapter.notifyDataSetChanged();
		likesTabIcon.setImageResource(R.drawable.arrow_down_black);
		postsTabIcon.setImageResource(R.drawable.arrow_down_black);
		
		collectsTabIcon.setImageResource(R.drawable.arrow_down_black);
	}

	/**
	 * Y of the last ACTION_DOWN, used as the starting point for measuring how far a pull has gone.
	 */
	float touchStartY = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The method always returns false, so the ListView still receives every event and scrolls
		// as usual.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int scrollY = v.getScrollY();
			float endY = event.getY();
			if (scrollY == 0) {

				// pull-down stretches the cover image by a fifth of the drag distance
				float offset = endY - touchStartY;
				// The image stretches only on a downward drag shorter than 1000 px while the first
				// row is visible. For example, a 200 px drag gives a height of 250 dp in pixels
				// plus 40.
				if (offset < 1000 && endY > touchStartY
						&& listView.getFirstVisiblePosition() == 0) {			
					int to = (int)( offset/5+AppUtils.dipToPx(this, 250.0F));
					RelativeLayout.LayoutParams ps=new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT, to);
					coverImage.setLayoutParams(ps);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			
			// On release the height is sent only when the cover is taller than its 250 dp base,
			// with what 0 and the current height in arg1.
			int topHeight=coverImage.getLayoutParams().height;
			if(topHeight>AppUtils.dipToPx(this, 250.0F))
			{  Message msg = new Message();
				msg.what = 0;
				msg.arg1 = topHeight;
				refreshHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
		return false;
	}
	int pageSize=10;
}
