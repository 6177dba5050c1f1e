/*
 * Edits the signed-in user's profile. It fills the fields from the UserInfo singleton, asks the
 * server for the user record and sends each change back through UserApi.updateUser under a field
 * key. Row clicks start editor activities with distinct request codes, and onActivityResult maps
 * each code back to a text view and an upload. For the avatar, a camera result in cropFile is
 * scanned into the media store and cropped, or the first album pick is cropped, and the 180x180
 * result is saved and uploaded. A Baidu LocationClient reports to this activity, and a touch
 * listener stretches the header image while the scroll view is pulled down at its top.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ActivityStack;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.BitmapSaver;
import com.quavovel.app.util.Logger;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.view.MenuDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MydetailActivity extends BaseActivity implements OnClickListener,
		OnTouchListener, BDLocationListener {

	ImageView backButton;
	TextView titleText;
	TextView profileText;
	TextView roleText;

	private View rootView;
	private LinearLayout dialogLayout;
	Dialog loadingDialog;
	BroadcastReceiver mediaReceiver;
	/**
	 * Checked in request 3 and looked up by name in handleCapturedImage; both read it without a
	 * null check, so it must be set before a camera result arrives.
	 */
	File cropFile;
	String cropPath;
	ScrollView scrollView;
	ImageView headerImage;
	ImageView avatarImage;
	ImageView vipIcon;
	TextView changeAvatarText;
	LinearLayout nicknameLayout;
	TextView nicknameText;
	LinearLayout nicknameRow;
	CheckBox maleBox;
	CheckBox femaleBox;
	LinearLayout sexRow;
	TextView locationText;
	TextView locateText;
	LinearLayout locateRow;
	LinearLayout introRow;
	TextView introText;
	LinearLayout specialtyRow;
	TextView specialtyText;
	TextView nameText;
	LinearLayout nameRow;
	TextView hospitalText;
	LinearLayout hospitalRow;
	TextView departmentText;
	LinearLayout departmentRow;
	TextView jobTitleText;
	LinearLayout jobTitleRow;
	/**
	 * Y of the last ACTION_DOWN; ACTION_MOVE measures the pull from here.
	 */
	float touchStartY = 0;

	Dialog cameraMenuDialog = null;
	boolean pendingUpload = false;
	/**
	 * Set to the album photo's URI string in request 4; while non-null, handleCapturedImage crops
	 * this URI instead of searching the media store.
	 */
	String pendingImagePath;
	int maxLength = 10;
	String sex;

	public LocationClient locationClient;
	static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.fragment_mydetail, null);
		setContentView(rootView);

		// Initialised with the application before request 4 reads the album selection.
		AlbumManager.init(quavovelApplication.getInstance());
		initViews();
		// The avatar menu is built once here and later shown from the avatar image or its text.
		showCameraMenu();
	}

	private void initViews() {

		loadingDialog = DialogHelper.createProgressDialog(this, "正在更新");
		mediaReceiver = new MydetailActivity$MediaActionReceiver(this);
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setOnTouchListener(this);
		
		headerImage = (ImageView) findViewById(R.id.mydetail_cover_image);
		avatarImage = (ImageView) findViewById(R.id.mydetail_avatar_image);
		vipIcon = (ImageView) findViewById(R.id.user_vip_icon);

		// Shown only when the user is both passport-certified and has canWrite.
		if(UserInfo.getInstance().passportCertified && UserInfo.getInstance().canWrite) {
			vipIcon.setVisibility(View.VISIBLE);
		}
		
		avatarImage.setOnClickListener(this);

		changeAvatarText = (TextView) findViewById(R.id.mydetail_avatar_layout_text);
		changeAvatarText.setOnClickListener(this);

		nicknameLayout = (LinearLayout) findViewById(R.id.mydetail_nickname_layout);

		nicknameText = (TextView) findViewById(R.id.mydetail_nickname_value_text);

		nicknameRow = (LinearLayout) findViewById(R.id.mydetail_nickname_row);
		nicknameRow.setOnClickListener(this);

		maleBox = (CheckBox) findViewById(R.id.mydetail_sex_male_checkbox);
		maleBox.setOnClickListener(new MydetailMaleClickListener(this));

		femaleBox = (CheckBox) findViewById(R.id.mydetail_sex_female_checkbox);
		femaleBox.setOnClickListener(new MydetailFemaleClickListener(this));

		sexRow = (LinearLayout) findViewById(R.id.mydetail_sex_row);

		locationText = (TextView) findViewById(R.id.mydetail_locate_value_text);

		locateText = (TextView) findViewById(R.id.mydetail_locate_text);

		locateText.setOnClickListener(this);

		locateRow = (LinearLayout) findViewById(R.id.mydetail_locate_row);

		introRow = (LinearLayout) findViewById(R.id.mydetail_introduction_row);

		introText = (TextView) findViewById(R.id.mydetail_introduction_text);

		introRow.setOnClickListener(this);

		specialtyRow = (LinearLayout) findViewById(R.id.mydetail_specialty_row);

		specialtyText = (TextView) findViewById(R.id.mydetail_specialty_text);
		specialtyRow.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.mydetail_name_value_text);

		nameRow = (LinearLayout) findViewById(R.id.mydetail_name_row);

		hospitalText = (TextView) findViewById(R.id.mydetail_hospital_text);

		hospitalRow = (LinearLayout) findViewById(R.id.mydetail_hospital_row);
		hospitalRow.setOnClickListener(this);

		departmentText = (TextView) findViewById(R.id.mydetail_department_text);

		departmentRow = (LinearLayout) findViewById(R.id.mydetail_department_row);
		departmentRow.setOnClickListener(this);

		jobTitleText = (TextView) findViewById(R.id.mydetail_job_title_text);

		jobTitleRow = (LinearLayout) findViewById(R.id.mydetail_job_title_row);
		jobTitleRow.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.view_back_button);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.view_title_text);
		profileText = (TextView) findViewById(R.id.mydetail_profile_text);

		roleText = (TextView) findViewById(R.id.mydetail_profile_role_text);

		refreshProfile();
	}
	
	private void refreshProfile() {

		// An empty URL skips the display call, but loadImage below still runs with its own
		// listener.
		if (!UserInfo.getInstance().userPhoto.isEmpty()) {
			ImageLoader.getInstance().displayImage(
					UserInfo.getInstance().userPhoto, avatarImage,
					ImageOptions.getAvatarOptions());
		}
		
		ImageLoader.getInstance().loadImage(UserInfo.getInstance().userPhoto,
				new MydetailAvatarLoadListener(this));

		if (!UserInfo.getInstance().nickname.isEmpty()) {
			nicknameText.setText(UserInfo.getInstance().nickname);
		} else {
			nicknameText.setHint("添加昵称");
		}

		nameText.setText(UserInfo.getInstance().realname);
		locationText.setText(UserInfo.getInstance().location);

		sex = UserInfo.getInstance().sex;

		// Only these two exact values check a box; any other value leaves both unchecked.
		if (sex.equals("男")) {
			maleBox.setChecked(true);
		} else if (sex.equals("女")) {
			femaleBox.setChecked(true);
		}

		departmentText.setText(UserInfo.getInstance().room);
		profileText.setText(UserInfo.getInstance().userPhone);
		
		// The server copy of the user is requested last, and its response goes to
		// MydetailProfileHandler.
		UserApi.getUser(this, UserInfo.getInstance().userId,
				new MydetailProfileHandler(this, UserDataManager.getInstance(this)));
	}

	/**
	 * Unregistering before stopping and then clearing the field makes a second call a no-op and
	 * lets startLocation build a fresh client.
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
			locationClient = null;
		}
	}

	private void startLocation() {

		// Each tap on the locate text stops the previous client, creates a new one and registers
		// this activity as its listener.
		stopLocation();
		locationClient = new LocationClient(quavovelApplication.instance);
		locationClient.registerLocationListener(this);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// Latitude and longitude come back in the bd09ll system, so the values uploaded by
		// onReceiveLocation are in it too.
		option.setCoorType("bd09ll");
		// 获取地址信息
		option.setIsNeedAddress(true);
		// 使用GPS
		option.setOpenGps(true);
		option.setLocationNotify(true);
		// 获取位置语义化
		option.setIsNeedLocationDescribe(true);
		// 获取POI
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);

		option.setAddrType("all");
		locationClient.setLocOption(option);

		locationClient.start();
		// Results arrive later in onReceiveLocation, which replaces this text.
		locationText.setText("正在获取位置");
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// A fix counts only when it has an address string. Two separate updates then go out: the
		// text under "address" and a lat/lng map under "location".
		if (location != null && location.getAddrStr() != null) {
			locationText.setText(location.getAddrStr());
			uploadField("address", location.getAddrStr());
			Map<String, Object> geo = new HashMap<String, Object>();
			geo.put("lat", location.getLatitude());
			geo.put("lng", location.getLongitude());
			uploadField("location", geo);
		} else {
			locationText.setText("获取位置失败");
		}
	}

	/**
	 * Builds the name from the current time as the IMG literal, underscore, yyyyMMdd, underscore,
	 * HHmmss and ".jpg". Two calls within the same second give the same name.
	 */
	final String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String timeStamp = sdf.format(date);
		String imageFileName = timeStamp + ".jpg";
		return imageFileName;
	}

	
	/**
	 * Starts the crop for the chosen image under request code 2. Without pendingImagePath it
	 * searches the media store for rows whose display name matches cropFile. It moves to the last
	 * match and takes column 0 as the id of the content URI.
	 */
	final void handleCapturedImage() {

		try {

			if (pendingImagePath != null) {

				Uri mUri = Uri.parse(pendingImagePath);
				Intent cropIntent = createCropIntent(mUri);
				if (cropIntent != null) {
					startActivityForResult(cropIntent, 2);
				}

			} else {

				// Find the captured photo in the media store and crop it
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(uri, null, "_display_name=?",
						new String[] { cropFile.getName() }, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToLast();
					long id = cursor.getLong(0);
					Uri mUri = ContentUris.withAppendedId(uri, id);
					Intent cropIntent = createCropIntent(mUri);
					if (cropIntent != null) {
						startActivityForResult(cropIntent, 2);
					}
				}
				// The progress dialog and the scanner receiver belong to the camera path and are
				// released here. Unregistering is wrapped because the receiver may not be
				// registered.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				try {
					unregisterReceiver(mediaReceiver);
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Asks for a square 1:1 crop scaled to 180x180. return-data true makes the cropper return the
	 * bitmap in the "data" extra, which request 2 reads.
	 */
	public static Intent createCropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * The camera writes the photo to mediaFile's file URI instead of returning it in the result.
	 */
	public static Intent createCameraIntent(final File mediaFile) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
		return intent;
	}
	
	ProgressDialog progressDialog = null;

	/**
	 * Gets what 1, 2 and 3 from MydetailActivity$MediaActionReceiver.
	 */
	Handler mediaHandler = new MediaScanHandler(this);

	/**
	 * Gets what 0 with arg1 set to the header height when a stretch is released in onTouch.
	 */
	Handler collapseHandler = new MydetailExpandHandler(this);

	public void showCameraMenu() {

		View view = getLayoutInflater().inflate(R.layout.menu_photo, null);
		cameraMenuDialog = new MenuDialog(this, view);
		dialogLayout = (LinearLayout) view
				.findViewById(R.id.menu_photo_dialog_layout);

		@SuppressWarnings("unused")
		Intent intent = new Intent(this, PictrueEditActivity.class);
		RelativeLayout dismissRow = (RelativeLayout) view
				.findViewById(R.id.menu_photo_outside_layout);
		LinearLayout takePhotoRow = (LinearLayout) view
				.findViewById(R.id.menu_photo_pick_camera_row);
		LinearLayout pickPhotoRow = (LinearLayout) view
				.findViewById(R.id.menu_photo_pick_album_row);
		LinearLayout dismissRow2 = (LinearLayout) view
				.findViewById(R.id.menu_photo_pick_cancel_row);

		// The outside area and the cancel row both close the menu; the other two rows start the
		// camera or the album flow.
		dismissRow.setOnClickListener(new DismissDialogListener(this));
		takePhotoRow.setOnClickListener(new TakePhotoListener(this));
		pickPhotoRow.setOnClickListener(new MydetailAlbumClickListener(this));
		dismissRow2.setOnClickListener(new MydetailDismissClickListener(this));
	}

	/**
	 * Sends one field without showing the loading dialog; onReceiveLocation uses it.
	 */
	private void uploadField(String tag, Object val) {
		RequestParams params = ApiClient.createParams(this);
		params.put(tag, val);
		UserApi.updateUser(this, UserInfo.getInstance().userId,
				params, new MydetailSuccessHandler(this));
	}

	/**
	 * Same request as uploadField, but it shows the loading dialog first and reports to
	 * MydetailUpdateHandler.
	 */
	final void uploadFieldWithLoading(String tag, Object val) {

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		RequestParams params = ApiClient.createParams(this);
		params.put(tag, val);
		UserApi.updateUser(this, UserInfo.getInstance().userId,
				params, new MydetailUpdateHandler(this));
	}

	/**
	 * Unchecking both boxes before checking the given one leaves exactly one box checked.
	 */
	void selectSex(CheckBox box) {
		maleBox.setChecked(false);
		femaleBox.setChecked(false);
		box.setChecked(true);
		uploadFieldWithLoading("sex", sex);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes: 2 crop, 3 camera, 4 album, 10 department, 11 nickname, 12 hospital, 13 job title,
		// 14 introduction, 15 specialty. Cases that break reach super.onActivityResult; cases that
		// return skip it.
		switch (requestCode) {
		case 2:

			if (data != null && data.getParcelableExtra("data") != null) {

				Bitmap bitmap = data.getParcelableExtra("data");
				// The round 160 bitmap is only for display. The full crop is saved to a file and
				// then recycled, so recycle must stay after both uses.
				Bitmap circle = BitmapSaver.toRoundBitmap(bitmap, 160);
				avatarImage.setImageBitmap(circle);
				String path = AppUtils.saveBitmap(this, bitmap);
				bitmap.recycle();

				// An empty path means nothing was saved, so no upload starts. The same timestamp
				// name goes to the upload and to its handler.
				if (!path.isEmpty()) {

					loadingDialog.show();
					String name = UploadHelper.currentTimestamp();
					UploadHelper.uploadAvatar(new File(path), name, new MydetailAvatarUploadHandler(this, name));
				}
			}
			break;

		case 3:

			// A missing file shows an error toast and drops the result.
			if (!cropFile.exists()) {
				Toast.makeText(this, "程序异常,请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			try {

				Uri uri = Uri.fromFile(cropFile);
				try {
					// Listens for scanner start, finish and scan-file on file URIs. A registration
					// failure is only logged, and the scan request below is still sent.
					IntentFilter intentFilter = new IntentFilter(
							Intent.ACTION_MEDIA_SCANNER_STARTED);
					intentFilter
							.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
					intentFilter.addDataScheme("file");
					intentFilter
							.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					registerReceiver(mediaReceiver, intentFilter);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

				// Scanning puts the file in the media store, where handleCapturedImage looks it up
				// by display name.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						uri);
				sendBroadcast(intent);

			} catch (Exception e) {
				Toast.makeText(this, "程序异常", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				Logger.d("Cannot crop image:");
			}

			break;

		case 4:

			// Only the first selected photo is used, and the selection is cleared after the crop
			// starts. An empty selection returns without calling super.
			if (AlbumManager.getInstance().getSelectedPhotos().size() != 0) {
				PhotoItem item = (PhotoItem) AlbumManager.getInstance().getSelectedPhotos().get(0);
				String path = item.getUri();
				pendingImagePath = path;
				handleCapturedImage();
				AlbumManager.getInstance().clearSelection(true);
				break;
			}
			return;

		case 10:

			if (data != null) {
				// In cases 10 to 15, a missing or empty "text" extra changes nothing. A null
				// intent returns without calling super.
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					departmentText.setText(data.getStringExtra("text"));
					uploadFieldWithLoading("room", departmentText.getText().toString());
				}
				break;
			}
			return;

		case 11:

			if (data != null) {
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					nicknameText.setText(data.getStringExtra("text"));
					uploadFieldWithLoading("nickname", nicknameText.getText().toString());
				}
				break;
			}
			return;

		case 12:

			if (data != null) {
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					hospitalText.setText(data.getStringExtra("text"));
					uploadFieldWithLoading("hospital", hospitalText.getText().toString());
				}
				break;
			}
			return;

		case 13:
			if (data != null) {
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					jobTitleText.setText(data.getStringExtra("text"));
					uploadFieldWithLoading("title", jobTitleText.getText().toString());
				}
				break;
			}
			return;

		// Introduction and specialty results only update their text views; no upload is sent for
		// them.
		case 14:
			if (data != null) {
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					introText.setText(data.getStringExtra("text"));
				}
				break;
			}
			return;

		case 15:
			if (data != null) {
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					specialtyText.setText(data.getStringExtra("text"));
				}
				break;
			}
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		// Each editor starts with its own request code, which matches a case in onActivityResult.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.view_back_button:
			finish();
			break;
		case R.id.mydetail_avatar_image:
		case R.id.mydetail_avatar_layout_text:
			if (cameraMenuDialog != null) {
				cameraMenuDialog.show();
			}
			break;
		case R.id.mydetail_nickname_row:

			intent.setClass(this, EditeNameActivity.class);
			intent.putExtra("title", "编辑昵称");
			startActivityForResult(intent, 11);
			break;
		case R.id.mydetail_locate_text:
			startLocation();
			break;
			
		case R.id.mydetail_introduction_row:

			intent.setClass(this, EditeinfoActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 14);
			break;

		case R.id.mydetail_specialty_row:

			intent.setClass(this, EditeinfoActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 15);
			break;

		case R.id.mydetail_hospital_row:

			intent.setClass(this, EditeNameActivity.class);
			intent.putExtra("title", "编辑医院");
			startActivityForResult(intent, 12);
			break;

		case R.id.mydetail_department_row:
			intent.setClass(this, ChooseDepartmentActivity.class);
			startActivityForResult(intent, 10);
			break;

		// Reuses the department chooser; the title extra and request code 13 tell the two apart.
		case R.id.mydetail_job_title_row:
			intent.setClass(this, ChooseDepartmentActivity.class);
			intent.putExtra("title", "编辑职位");
			startActivityForResult(intent, 13);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			touchStartY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			// Stretch the header image while pulling down at the top
			int scrollY = v.getScrollY();
			float now = event.getY();
			if (scrollY == 0) {

				float delta = now - touchStartY;
				if (delta < 1000) {
					int height = (int) (AppUtils.dipToPx(this, 220) + delta / 5);
					headerImage.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, height));
				}
			}
			break;

		case MotionEvent.ACTION_UP:

			int currentHeight = headerImage.getLayoutParams().height;

			// Only a header taller than the base is handed to collapseHandler with its current
			// height.
			if (currentHeight > AppUtils.dipToPx(this, 220)) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = currentHeight;
				collapseHandler.sendMessage(msg);
			}
			break;
		}
		// Returning false leaves the event to the ScrollView, so normal scrolling continues.
		return false;
	}

	@Override
	protected void onDestroy() {

		// The location client is stopped and released before the activity is torn down.
		stopLocation();
		super.onDestroy();
		// Closing this screen also brings the user back to HomeActivity through ActivityStack.
		ActivityStack.getInstance().finishActivity(HomeActivity.class);
	}
}
