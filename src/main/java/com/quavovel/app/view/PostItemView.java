/*
 * Shows one feed post. After inflation it looks up every child view once. bind then fills those
 * views from an Owner record, picks the media block by mediaType, and attaches click listeners
 * that carry this view and the item position. Video plays inline on the TextureView's surface
 * through a MediaPlayer, or in VideoPlayActivity. bind depends on the fields that onFinishInflate
 * sets, and the mode it stores is read by applyLayoutMode; bind itself does not reapply the layout
 * mode.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.MyViewPager;
import com.quavovel.app.R;
import com.quavovel.app.activity.VideoPlayActivity;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.Owner;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.BaseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PostItemView extends LinearLayout{
	
	Context context;
	int postPosition;
	TextureView videoView;
	LinearLayout videoLayout;
	ImageView videoCover;
	ImageView playButton;
	ImageView badgeIcon;
	ImageView tagIcon;
	TextView nickname;
	TextView viewCount;
	ImageView avatar;
	TextView timeText;
	TextView moreText;
	
	ImageView imageView;
	RelativeLayout imageLayout;
	TextView imageDesc;
	
	TextView contentText;
	TextView topLabel;
	LinearLayout imageGrid;
	ImageView favoriteIcon;
	
	TextView likeCount;
	TextView[] titles;
	TextView[] subtitles;
	
	ImageView likeIcon;
	ImageView repostIcon;
	ImageView footerIcon;
	
	TextView pageCountText;
	LinearLayout repostLayout;
	LinearLayout likeLayout;
	LinearLayout commentLayout;
	TextView[] tagViews;
	
	RelativeLayout[] itemLayouts;
	RelativeLayout[] imageContainers;
	ImageView[] thumbnails;
	
	
	TextView expandButton;
	LinearLayout expandLayout;
	
	LinearLayout headerLayout;
	
	MyViewPager mediaPager;
	LinearLayout indicatorLayout;
	/**
	 * The post now shown; bind and refreshImages replace it, and the listeners and video methods
	 * read it.
	 */
	Owner postData;
	/**
	 * One player per view; prepareVideo releases any earlier player before making a new one.
	 */
	MediaPlayer mediaPlayer;
	BaseListener callback;
	/**
	 * startVideo prepares playback at once only when this is non-null and the TextureView is
	 * available.
	 */
	SurfaceTexture surfaceTexture;
	/**
	 * 1 is the default; applyLayoutMode hides controls only for 2, 3 and 4.
	 */
	private int mode = 1;

	public PostItemView(Context context) {
		super(context);
		this.context = context;
	}

	public PostItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public PostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	
	/**
	 * Rebuilds the page dots from scratch, so a number of 0 just clears the row. For number 3 and
	 * current 0, the dots are show0, show1, show1, each with a 12 px right margin.
	 */
	final void addIndicators(LinearLayout indicatorLayout, int number, int current){
		indicatorLayout.removeAllViews();
		for(int i = 0; i < number; i++){
			ImageView indicator = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = 12;
			indicator.setLayoutParams(lp);
			if(current == i)
				indicator.setImageResource(R.drawable.show0);
			else
				indicator.setImageResource(R.drawable.show1);

			indicatorLayout.addView(indicator);
		}
	}

	/**
	 * Caches the child views once. bind relies on every field set here. With mode still at its
	 * starting value of 1, the closing applyLayoutMode call changes nothing.
	 */
	private void bindViews(){
		//Top
		repostLayout = (LinearLayout)findViewById(R.id.post_top_layout);
		indicatorLayout = (LinearLayout)findViewById(R.id.post_item_indicator);
		
		mediaPager = (MyViewPager)findViewById(R.id.post_image_view_pager);
		indicatorLayout = (LinearLayout)findViewById(R.id.post_item_indicator);
		playButton = (ImageView)findViewById(R.id.video_play_button);
		pageCountText = (TextView)findViewById(R.id.page_number);
		
		videoView = (TextureView)findViewById(R.id.post_video_view);
		videoLayout = (LinearLayout)findViewById(R.id.post_item_video_layout);

		videoCover = (ImageView)findViewById(R.id.post_video_image);
		
		imageLayout = (RelativeLayout)findViewById(R.id.post_item_image_layout);
		imageDesc = (TextView)findViewById(R.id.post_image_desc);
		imageView = (ImageView)findViewById(R.id.image_view);
		
		avatar = (ImageView)findViewById(R.id.avatar);
		badgeIcon = (ImageView)findViewById(R.id.post_badge_icon);
		nickname = (TextView)findViewById(R.id.nickname);
		viewCount = (TextView)findViewById(R.id.post_view_count);
		imageGrid = (LinearLayout)findViewById(R.id.post_image_grid);
		timeText = (TextView)findViewById(R.id.post_item_time);
		moreText = (TextView)findViewById(R.id.post_item_more_text);
		
		contentText = (TextView)findViewById(R.id.post_item_text);
		topLabel = (TextView)findViewById(R.id.post_top_text);

		// Six tag slots, so bind shows at most the first six tags.
		int[] id = new int[]{
				R.id.post_item_tag0,
				R.id.post_item_tag1,
				R.id.post_item_tag2,
				R.id.post_item_tag3,
				R.id.post_item_tag4,
				R.id.post_item_tag5};
		tagIcon= (ImageView)findViewById(R.id.post_item_tag_icon);
		tagViews = new TextView[6];
		for(int i = 0; i < 6; i++)
			tagViews[i] = (TextView)findViewById(id[i]);
		
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The footer is inflated detached from this view; only footerIcon is read from it, and the
		// other footer views come from this layout.
		View footer = inflater.inflate(R.layout.post_action_footer, null);
		
		//Footer
		likeCount = (TextView)findViewById(R.id.post_item_like_count);
		likeIcon = (ImageView)findViewById(R.id.post_item_like_icon);
		likeLayout = (LinearLayout)findViewById(R.id.post_item_like_layout);
		
		repostIcon = (ImageView)findViewById(R.id.post_item_repost_icon);
		commentLayout = (LinearLayout)findViewById(R.id.post_item_comment_layout);
		
		
		//Footer
		footerIcon = (ImageView)footer.findViewById(R.id.post_footer_icon);
		headerLayout = (LinearLayout)findViewById(R.id.post_item_header_layout);
		expandLayout = (LinearLayout)findViewById(R.id.related_discussion_layout);

		// Three related-discussion slots. The same index lines up across all five arrays, and bind
		// fills at most three contacts.
		int[] layouts = new int[]{
				R.id.related_discussion_item_0,
				R.id.related_discussion_item_1,
				R.id.related_discussion_item_2};
		int[] images = new int[]{
				R.id.related_discussion_image_0,
				R.id.related_discussion_image_1,
				R.id.related_discussion_image_2};
		int[] avatars = new int[]{
				R.id.related_discussion_icon_0,
				R.id.related_discussion_icon_1,
				R.id.related_discussion_icon_2};
		int[] titleIds = new int[]{
				R.id.related_discussion_title_0,
				R.id.related_discussion_title_1,
				R.id.related_discussion_title_2};
		int[] subtitleIds = new int[]{
				R.id.related_discussion_subtitle_0,
				R.id.related_discussion_subtitle_1,
				R.id.related_discussion_subtitle_2};
		
		itemLayouts = new RelativeLayout[3];
		imageContainers = new RelativeLayout[3];
		thumbnails = new ImageView[3];
		titles = new TextView[3];
		subtitles = new TextView[3];
		for(int i = 0; i < 3; i++){
			itemLayouts[i] = (RelativeLayout)findViewById(layouts[i]);
			imageContainers[i] = (RelativeLayout)findViewById(images[i]);
			thumbnails[i] = (ImageView)findViewById(avatars[i]);
			titles[i] = (TextView)findViewById(titleIds[i]);
			subtitles[i] = (TextView)findViewById(subtitleIds[i]);
		}
		
		expandButton = (TextView)findViewById(R.id.related_discussion_toggle);

		favoriteIcon = (ImageView)findViewById(R.id.post_item_favorite_icon);
		
		applyLayoutMode();
	}
	
	/**
	 * Records a view, swaps the cover and play button for the video surface, and starts preparing
	 * right away if a surface already exists. The VideoSurfaceListener set afterwards receives
	 * later surface events for the TextureView.
	 */
	void startVideo(){
		PostApi.recordView(context, postData.id);
		videoCover.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		videoView.setAlpha(1);
		if(videoView.isAvailable() && (surfaceTexture != null))
			prepareVideo(surfaceTexture);
		try {
			videoView.setSurfaceTextureListener(new VideoSurfaceListener(this));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The URL load runs on a new VideoUrlThread, off the calling thread.
	 */
	public void startLoader(int position){
		VideoUrlThread loader = new VideoUrlThread(this, position);
		loader.start();
	}
	
	/**
	 * Re-points this possibly recycled view at a new post. Any playing video is stopped first.
	 * Listeners, the media block, header, text, tags, liker avatars and contacts are then reset
	 * and refilled in that order. appMode 1 shows the top label for top posts, makes the text
	 * single-line and allows the contacts block to show.
	 */
	public void bind(int postPosition, Owner post, int appMode, BaseListener action){
		try{
			// Only a player that is playing gets stopped and reset; an illegal state is logged,
			// and binding goes on.
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
		}
		catch(IllegalStateException e){
			e.printStackTrace();
		}
		postData = post;
		this.postPosition = postPosition;
		mode = appMode;
		callback = action;

		// Dots show only for two or more media items; one item passes 0, which clears the row.
		if(postData.media.size() > 1)
			addIndicators(indicatorLayout, postData.media.size(), 0);
		else
			addIndicators(indicatorLayout, 0, 0);
		
		mediaPager.setOnPageChangeListener(new PostPageChangeListener(this));
		// The inline video area starts hidden on every bind, even for video posts, until
		// startVideo runs.
		videoLayout.setVisibility(View.GONE);
		videoCover.setOnClickListener(new VideoPlayClickListener(this));
		imageLayout.setOnClickListener(new WebViewOpenListener(this));
		avatar.setOnClickListener(new UserProfileClickListener(this, postData.userId));
		nickname.setOnClickListener(new UserProfileClickListener(this, postData.userId));
		contentText.setOnClickListener(new DetailClickListener(this, appMode));
		likeLayout.setOnClickListener(new CommentClickListener(this, appMode));
		if(postData.likedByMe){
			repostIcon.setEnabled(false);
			likeCount.setTextColor(context.getResources().getColor(R.color.ray));
		} else {
			repostIcon.setEnabled(true);
			likeCount.setTextColor(context.getResources().getColor(R.color.light_grey));
		}

		commentLayout.setOnClickListener(new LikeClickListener(this, postPosition));

		moreText.setOnClickListener(new FollowClickListener(this));		
		
		expandButton.setOnClickListener(new OpenDetailClickListener(this));		
		headerLayout.setOnClickListener(new PositionClickListener(this, postPosition));
		
		//If has expanded contacts
		if(postData.contacts != null  && !postData.contacts.equals("null")) {
			// Only the first three contacts get listeners, one per slot.
			for(int i = 0; i < postData.contacts.size(); i++) {
				if (i < 3) {
					subtitles[i].setOnClickListener(new PostDetailOpenListener(this));
					imageContainers[i].setOnClickListener(new UserProfileClickListener(this, postData.contacts.get(i).userId));
				}
			}
		}
		//Click event on favorite button
		favoriteIcon.setOnClickListener(new CallbackClickListener(this, action, postPosition));
		
		pageCountText.setVisibility(View.GONE);
		//Bind data and handle click events
		List<String> urls = new ArrayList<String>();
		// urls collects the media names in order; the branches below use only urls.get(0) or the
		// media list itself.
		if(postData.media != null && postData.media.size() > 0){
			for(int i = 0; i < postData.media.size(); i++)
				urls.add(postData.media.get(i).name);
			//Hide unusable controls
			videoView.setVisibility(View.GONE);
			
			// Type 1: image pager. When there are several images, a count label shows, for example
			// "3张" for three.
			if(postData.mediaType == 1) {
				mediaPager.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				
				playButton.setVisibility(View.GONE);
				videoCover.setVisibility(View.GONE);
				ImagePagerAdapter adapter = new ImagePagerAdapter(this, postData.media);
				if(postData.media.size() > 1){
					pageCountText.setVisibility(View.VISIBLE);
					pageCountText.setText(postData.media.size() + "张");
				}
				else
					pageCountText.setVisibility(View.GONE);
				mediaPager.setAdapter(adapter);
			} 
			else if (postData.mediaType == 2 || postData.mediaType == 5) {
				//Hide media pager and indicator layout
				pageCountText.setVisibility(View.GONE);
				mediaPager.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				videoCover.setVisibility(View.VISIBLE);

				// The cover URL is the first media URL with a fixed query suffix added.
				ImageLoader.getInstance().displayImage(urls.get(0) + "?vframe/png/offset/4", videoCover, ImageOptions.defaultOptions());
			}
			else if(postData.mediaType == 3){
				pageCountText.setVisibility(View.GONE);
				mediaPager.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				videoCover.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(urls.get(0), imageView, ImageOptions.defaultOptions());
				if(postData.title != null && !postData.title.isEmpty())
					imageDesc.setText(postData.title);
				else
					imageDesc.setText("");
			}
		}
		else {
			pageCountText.setVisibility(View.GONE);
			mediaPager.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			videoCover.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(postData.avatar, avatar, ImageOptions.avatarOptions());
		nickname.setText(postData.nickname);
		viewCount.setText(postData.viewCount + "次");
		timeText.setText(postData.time);
		topLabel.setVisibility(View.GONE);
		// The label is hidden first, so a recycled view never keeps it from an earlier post.
		if(appMode == 1 && postData.postType.equals("top_post"))
			topLabel.setVisibility(View.VISIBLE);
		if(appMode == 1)
			contentText.setSingleLine();
		
		// The text hides only when both content and title are null or empty.
		if((postData.content == null  || postData.content.isEmpty()) && (postData.title == null || postData.title.isEmpty())){
			contentText.setVisibility(View.GONE);
		}
		else{
			contentText.setVisibility(View.VISIBLE);
			// The title is wrapped in corner brackets before the content, and only the two
			// brackets are colored. For the title "ab" the text is "「ab」…"; length is 2, so the
			// spans cover index 0 and index 3, the closing bracket.
			if(postData.title != null && !postData.title.isEmpty()){
				String text = "";
				if(postData.content != null && !postData.content.isEmpty())
					text = "「" + postData.title + "」" + postData.content;
				else
					text = "「" + postData.title + "」";
				int length = postData.title.length();
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ray)), length + 1, length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentText.setText(style);
			}
			else
				contentText.setText(postData.content);
		}
		
		// All six slots are cleared first so tags from an earlier post do not linger.
		for(int i = 0; i < 6; i++){
			tagViews[i].setVisibility(View.GONE);
			tagViews[i].setText("");
		}
		
		// Types 5 and 3 replace the first tag with a type label. This edits postData.tags itself,
		// so binding the same post again swaps the label for itself rather than adding a second
		// one.
		if(postData.mediaType == 5 || postData.mediaType == 3){
			if(postData.tags.size() > 0)
				postData.tags.remove(0);
			if(postData.mediaType == 5)
				postData.tags.add(0, "微视频");
			else if(postData.mediaType == 3)
				postData.tags.add(0, "长微博");
		}
		if(postData.tags != null && postData.tags.size() > 0){
			tagIcon.setVisibility(View.VISIBLE);
			for(int i = 0; i < postData.tags.size(); i++){
				String text = postData.tags.get(i);
				// Null or empty tags, and any past the sixth, are skipped; the slot index still
				// follows the tag index, so a skipped tag leaves its slot hidden.
				if(text != null && !text.isEmpty() && i < 6){
					tagViews[i].setVisibility(View.VISIBLE);
					tagViews[i].setOnClickListener(new SearchClickListener(this, postData.tags.get(i)));
					tagViews[i].setText("#" +postData.tags.get(i));
					tagViews[i].setTextSize(12);
					tagViews[i].setBackgroundResource(R.color.round_button_text_color);
					tagViews[i].setTextColor(context.getResources().getColor(R.color.main_text_color));
					// Slot 0 holds the inserted label in both types. Type 5 restyles it on every
					// pass, and type 3 only when i is 0.
					if(postData.mediaType == 5 || 
							( postData.mediaType == 3 && i == 0)){
						tagViews[0].setBackgroundResource(R.drawable.indico_ray_bottom);
						tagViews[0].setTextColor(context.getResources().getColor(R.color.round_button_text_color));
					}
				}
			}
		}
		else {
			tagIcon.setVisibility(View.GONE);
		}
		// Liker avatars are rebuilt from scratch. Each is 3 × 10 dp = 30 dp square with a 10 dp
		// left margin and opens that liker's profile.
		imageGrid.removeAllViews();
		if(postData.likers != null && postData.likers.size() > 0){
			for(int i = 0; i < postData.likers.size(); i++){
				ImageView imageView = new ImageView(context);
				int size = AppUtils.dipToPx(context, 10);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size * 3,size * 3);
				lp.setMargins(size, 0, 0, 0);
				imageView.setLayoutParams(lp);
				imageView.setClickable(true);
				imageView.setOnClickListener(new UserProfileClickListener(this, postData.likers.get(i).id));
				ImageLoader.getInstance().displayImage(postData.likers.get(i).avatar, imageView, ImageOptions.avatarOptions());
				imageGrid.addView(imageView);
			}
		}
		
		likeCount.setText(postData.likeCount + "");
		//Hide discussion by default
		expandButton.setVisibility(View.GONE);
		expandLayout.setVisibility(View.GONE);
		expandLayout.setOnClickListener(new PostCoverClickListener(this));
		for(int i = 0; i < 3; i++) {
			if (i < 3) {
				itemLayouts[i].setVisibility(View.GONE);
				thumbnails[i].setVisibility(View.GONE);
				titles[i].setText("");
				subtitles[i].setText("");
			}
		}
		
		//Set has contacts
		if(postData.contacts != null && postData.contacts.size() > 0 && postData.mediaType != 3){
			if(appMode == 1)
				expandLayout.setVisibility(View.VISIBLE);
		  	if(postData.contacts.size() > 3) expandButton.setVisibility(View.VISIBLE);
		  	else expandButton.setVisibility(View.GONE);
		  	for(int i = 0; i < postData.contacts.size(); i++){
		  		if(i < 3) {
					itemLayouts[i].setVisibility(View.VISIBLE);
					thumbnails[i].setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(postData.contacts.get(i).avatar, thumbnails[i], ImageOptions.avatarOptions());
					titles[i].setText(postData.contacts.get(i).nickname);
					subtitles[i].setText(postData.contacts.get(i).content);
				}
		  	}
		}
		else {
			expandLayout.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Releases any existing player, then builds a new one on this texture's surface.
	 * prepareAsync returns at once, and failures are only logged.
	 */
	void prepareVideo(SurfaceTexture surfaceTexture){
		try{
			if(mediaPlayer !=null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			Surface surface = new Surface(surfaceTexture);
			mediaPlayer.setSurface(surface);
			surface.release();
			
			// The first media entry's name is used as the stream URL.
			mediaPlayer.setDataSource(postData.media.get(0).name);
			
			mediaPlayer.prepareAsync();
			// Completion and prepared events go to listeners that hold this view.
			mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		}
		catch(IOException e){
			e.printStackTrace();
		}
		catch(IllegalStateException e){
			e.printStackTrace();
		}
	}

	/**
	 * Replaces postData and rebuilds only the liker avatar row, the same way bind does; every
	 * other view keeps the earlier post's content. An index error is logged.
	 */
	public void refreshImages(Owner updatedPost){
		try {
			postData = updatedPost;
			imageGrid.removeAllViews();
			if(updatedPost.likers != null && updatedPost.likers.size() > 0){
				for(int i = 0; i < updatedPost.likers.size(); i++){
					ImageView imageView = new ImageView(context);
					int size = AppUtils.dipToPx(context, 10);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size * 3, size * 3);
					lp.setMargins(size, 0, 0, 0);
					imageView.setLayoutParams(lp);
					imageView.setClickable(true);
					imageView.setOnClickListener(new UserProfileClickListener(this, updatedPost.likers.get(i).id));
					ImageLoader.getInstance().displayImage(updatedPost.likers.get(i).avatar, imageView, ImageOptions.avatarOptions());
					imageGrid.addView(imageView);
				}
			}
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads the given post through PostApi. The handler gets this view, the user data manager
	 * and the position, and requireNonNull throws at once if no manager is returned.
	 */
	void toggleFollow(String targetTopicId, int position) {
		PostApi.loadPost(context, targetTopicId, new ItemUpdateResponseHandler(this, Objects.requireNonNull(UserDataManager.getInstance(context)), position));
	}

	/**
	 * Records a view and opens VideoPlayActivity with the first media URL and the post id. The
	 * title comes from title, else content, else an empty string.
	 */
	void openVideoActivity() {
		PostApi.recordView(context, postData.id);
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("path", postData.media.get(0).name);
		intent.putExtra("id", postData.id);
		if(postData.title != null && !postData.title.isEmpty())
			intent.putExtra("title", postData.title);
		else if(postData.content != null && !postData.content.isEmpty())
			intent.putExtra("title", postData.content);
		else
			intent.putExtra("title", "");
		context.startActivity(intent);
	}
	
	/**
	 * Mode 1 and any unknown mode change nothing. Modes 2 to 4 only hide views (2 also shows the
	 * favorite icon), and nothing here shows them again, so a later call does not undo an earlier
	 * one.
	 */
	public void applyLayoutMode(){
		switch (mode) {
	        case 2:
	        	favoriteIcon.setVisibility(View.VISIBLE);
	        	timeText.setVisibility(View.GONE);
	        	moreText.setVisibility(View.GONE);
	        	expandLayout.setVisibility(View.GONE);
	        	repostLayout.setVisibility(View.GONE);
	        	break;
	        case 3:
	        	moreText.setVisibility(View.GONE);
	        	expandLayout.setVisibility(View.GONE);
	        	break;
	        case 4:
	        	moreText.setVisibility(View.GONE);
	        	expandLayout.setVisibility(View.GONE);
	        	likeLayout.setVisibility(View.GONE);
	        	break;
		};
	}
	
	@Override
	protected void onFinishInflate(){
		bindViews();
		super.onFinishInflate();
	}

}
