/*
 * Compose screen for a new post: text, up to six tags and one or more rooms, with the photos
 * picked in the shared AlbumManager shown in a grid. Tags and rooms come back through
 * onActivityResult from AddKeywords (request 0) and ChooseDepartmentActivity (request 1), each
 * drawn as a clickable chip whose listener is given its TextView. Publishing checks the text and
 * the rooms, then calls PostApi.createPost with publishHandler and shows a progress dialog.
 * uploadImage, uploadFirstImage, fetchPublishInfo and broadcastPublishSuccess are package-visible
 * steps that pass this activity to their own response handlers.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.quavovel.app.ActivityStack;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.quavovelApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements
		View.OnClickListener {
	private View contentView;
	private GridView imageGrid;
	private AlbumAdapter imageAdapter;
	TextView publishButton;
	TextView cancelButton;
	ImageView keywordButton;
	ImageView departmentButton;
	List<PhotoItem> selectedImages; // 选择的批量图片
	List<String> tags;
	List rooms;
	List pendingList;
	/**
	 * uploadImage appends one URL per call before its upload finishes, so entries follow call
	 * order, not completion order.
	 */
	List<String> imageUrls;
	/**
	 * Taken from the "type" extra with 1 as default; type 5 also reads the video image path.
	 */
	int publishType = 1;
	/**
	 * Zeroed in initViews; nothing else in this class changes them.
	 */
	int totalCount, successCount, uploadedCount;
	/** The stickers of every picture, which publishing waits for. */
	int stickerCount;
	EditText contentInput;
	CheckBox anonymousBox, notifyBox, shareBox;
	LinearLayout tagLayout, roomLayout;
	RelativeLayout departmentLayout;
	HorizontalScrollView roomScroll;
	DisplayImageOptions imageOptions;
	String topicId;
	String videoImagePath;
	Dialog progressDialog;
	/**
	 * Built at field initialisation with this activity and handed to createPost when the user
	 * publishes.
	 */
	private JsonHttpResponseHandler publishHandler = new PublishIdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = this.getLayoutInflater().inflate(R.layout.publish,
				null);
		setContentView(contentView);
		// Memory cache only, with one placeholder for an empty URI, a failure and loading. RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.live_no_gift)
				.showImageOnFail(R.drawable.live_no_gift)
				.showImageOnLoading(R.drawable.live_no_gift)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		initViews();
	}

	private void initViews() {
		publishType = getIntent().getIntExtra("type", 1);
		if (publishType == 5) {
			videoImagePath = getIntent().getStringExtra("videoimgpath");
		}
		// This is the list held by the AlbumManager singleton; finish clears that manager.
		selectedImages = AlbumManager.getInstance().getPhotos();

		tagLayout = (LinearLayout) findViewById(R.id.ll_keywords);
		roomLayout = (LinearLayout) findViewById(R.id.ll_faculty);
		roomScroll = (HorizontalScrollView) findViewById(R.id.hs_faculty);
		roomScroll.setOnClickListener(this);
		departmentLayout = (RelativeLayout) findViewById(R.id.rel_faculty);
		departmentLayout.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.text_cancel);
		cancelButton.setOnClickListener(this);

		publishButton = (TextView) findViewById(R.id.text_publish);
		publishButton.setOnClickListener(this);

		imageGrid = (GridView) findViewById(R.id.grid_photo);

		contentInput = (EditText) findViewById(R.id.edit_text);
		keywordButton = (ImageView) findViewById(R.id.iv_keywords);
		keywordButton.setOnClickListener(this);

		departmentButton = (ImageView) findViewById(R.id.iv_faculty);
		departmentButton.setOnClickListener(this);

		notifyBox = (CheckBox) findViewById(R.id.cb_notice);
		shareBox = (CheckBox) findViewById(R.id.cb_share);
		anonymousBox = (CheckBox) findViewById(R.id.cb_anony);

		imageGrid = (GridView) findViewById(R.id.grid_photo);
		// A ColorDrawable of colour 0 is fully transparent, which hides the grid's default tap
		// highlight.
		imageGrid.setSelector(new ColorDrawable(0));
		imageAdapter = new AlbumAdapter(this, this);
		imageGrid.setAdapter(imageAdapter);
		tags = new ArrayList<String>();
		imageUrls = new ArrayList<String>();
		pendingList = new ArrayList<PhotoItem>();
		rooms = new ArrayList<String>();
		successCount = totalCount = uploadedCount = 0;
		// A user with a room starts with one chip and one rooms entry, so they can publish without
		// opening the chooser.
		showCurrentRoom();
		if (UserInfo.getInstance().room != null) {
			rooms.add(UserInfo.getInstance().room);
		}
	}

	/**
	 * Does nothing when the user has no room. This chip gets DepartmentRemoveListener, while chips
	 * from the chooser get DepartmentDeleteListener.
	 */
	void showCurrentRoom() {
		if (UserInfo.getInstance().room != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			TextView textView = new TextView(PublishActivity.this);
			textView.setText(UserInfo.getInstance().room);
			textView.setTextColor(getResources().getColor(R.color.tag_text));
			textView.setBackgroundResource(R.drawable.unbg);
			textView.setLayoutParams(layoutParams);
			textView.setOnClickListener(new DepartmentRemoveListener(this,
					textView));
			roomLayout.addView(textView);
		}
	}

	void uploadImage(int index) {
		PhotoItem photoItem = (PhotoItem) selectedImages.get(index);
		String path = photoItem.getUri();
		// A URI containing "file" is split on ':' and the second piece is used, so
		// "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg". Any other URI is resolved through
		// AppUtils.getDataColumnPath.
		if (path.contains("file")) {
			String[] paths = path.split(":");
			path = paths[1];
		} else {
			path = AppUtils.getDataColumnPath(PublishActivity.this,
					Uri.parse(path));
		}
		File file = new File(path);
		// A timestamp names the upload; its URL is recorded first and the handler is given the
		// photo's index.
		String imageName = UploadHelper.currentTimestamp();
		imageUrls.add(UploadHelper.fileUrl("http://zone2.media-host.example/image/" + imageName + ".jpg"));
		UploadHelper.uploadImage(file, imageName,
				new UploadCompletionHandler(this, index));
	}

	void uploadFirstImage() {
		PhotoItem photoItem = (PhotoItem) selectedImages.get(0);
		// Uses the photo's URI string directly as the file path and uploads it with index 0.
		File file = new File(photoItem.getUri());
		UploadHelper.uploadAvatarByServerKey(file, null,
				new UploadCompletionHandler(this, 0));
	}

	void broadcastPublishSuccess() {
		Intent intent = new Intent();
		intent.setAction("com.quavovel.app.publish.success");
		PublishActivity.this.sendBroadcast(intent);
	}

	void fetchPublishInfo() {
		// Sends topicId, which initViews does not set, so it must be assigned before this runs.
		PostApi.updatePending(PublishActivity.this, topicId, false,
				new PublishDoneHandler(this));
	}

	/**
	 * Every exit through finish() clears the shared album selection and brings the user back to HomeActivity.
	 */
	@Override
	public void finish() {
		super.finish();
		AlbumManager.getInstance().clear();
		ActivityStack.getInstance().finishActivity(HomeActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// One LayoutParams object is shared by every chip added in this call.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams.leftMargin = 10;
		switch (requestCode) {
		case 0:
			// data is checked first, then a tag is added only while there are fewer than six
			// chips. With five chips a sixth is added; with six a toast is shown. The tag is
			// stored without '#' but shown with it.
			if (data != null && tagLayout.getChildCount() < 6
					&& !data.getStringExtra("text").isEmpty()) {
				TextView textView = new TextView(PublishActivity.this);
				textView.setText("#" + data.getStringExtra("text"));
				textView.setTextColor(getResources().getColor(R.color.tag_text));
				textView.setBackgroundResource(R.drawable.unbg);
				textView.setOnClickListener(new KeywordDeleteListener(this,
						textView));
				textView.setLayoutParams(layoutParams);
				tagLayout.addView(textView);
				tags.add(data.getStringExtra("text"));
			} else if (tagLayout.getChildCount() == 6) {
				quavovelApplication.showToast("最多添加6个标签");
			}

			break;
		case 1:
			// The chooser's list replaces rooms and all room views, including the user's own. When
			// the user's room is found it gets the same view as showCurrentRoom.
			if (data != null && !data.getStringArrayListExtra("rooms").isEmpty()) {
				roomLayout.removeAllViews();
				rooms = data.getStringArrayListExtra("rooms");
				// The user's own room goes through showCurrentRoom and is skipped here, so it is
				// not drawn twice.
				for (int index = 0; index < rooms.size(); index++) {
					if (UserInfo.getInstance().room != null
							&& UserInfo.getInstance().room.equals(rooms
									.get(index))) {
						showCurrentRoom();
						continue;
					}
					TextView textView = new TextView(PublishActivity.this);
					textView.setText((CharSequence) rooms.get(index));
					textView.setTextColor(getResources().getColor(
							R.color.tag_text));
					textView.setBackgroundResource(R.drawable.unbg);
					textView.setOnClickListener(new DepartmentDeleteListener(
							this, textView));
					textView.setLayoutParams(layoutParams);
					roomLayout.addView(textView);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			// 点击取消
			finish();
			break;
		case R.id.text_publish:
			// 点击发布
			if (contentInput.getText().toString().isEmpty()) {
				quavovelApplication.showToast("文字内容不能为空");
				break;
			} else if (rooms.size() == 0) {
				quavovelApplication.showToast("科室未选择，请选择帖子所属科室");
				break;
			}
			PostApi.createPost(this, "", contentInput.getText().toString(),
					publishType, UserInfo.getInstance().userId, true, rooms,
					publishHandler);
			// The progress dialog is created and shown after the request has been sent.
			progressDialog = DialogHelper
					.createProgressDialog(this, "正在发布...");
			progressDialog.show();
			break;
		case R.id.iv_keywords:
			// 添加关键词
			Intent intentKeyWords = new Intent(PublishActivity.this,
					AddKeywords.class);
			startActivityForResult(intentKeyWords, 0);
			break;
		// All three views open the chooser with "ismore" set, and its answer returns as request 1.
		case R.id.rel_faculty:
		case R.id.hs_faculty:
		case R.id.iv_faculty:
			// 选择科室
			Intent intentAdmin = new Intent(PublishActivity.this,
					ChooseDepartmentActivity.class);
			intentAdmin.putExtra("ismore", true);
			startActivityForResult(intentAdmin, 1);
			break;
		}
	}
}
