/*
 * Drives a multi-step sign-in and sign-up screen in one activity. showStep swaps between identity
 * choice, password login, profile entry, phone and password, and SMS code confirmation. onClick
 * dispatches the shared next/login button on currentStep to the matching UserApi call. A profile
 * avatar comes from the camera or album, goes through a system crop intent, and is saved locally
 * before upload; QQ, Weibo and WeChat logins come back through ShareSDK callbacks that are relayed
 * to handleMessage. avatarPath, thirdPartyType, isDoctor and the countdown timer are shared across
 * these paths, and the helper handlers and listeners receive this activity in their constructors
 * and call back into its package-visible members.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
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
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ActivityStack;
import com.quavovel.app.R;
import com.quavovel.app.SmsObserver;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseFragmentActivity;
import com.quavovel.app.crypto.DesCipher;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.Logger;
import com.quavovel.app.util.NetworkUtils;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.view.PopupDialog;
import com.quavovel.app.quavovelApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

	private static LinearLayout layoutLogin;
	private static TextView registerEntry;
	private static TextView doctorEntry;
	private static EditText etInviteCode;
	private static RelativeLayout layoutChooseType;
	private static TextView loginEntry;
	private static TextView patientEntry;
	private static TextView titleText;
	private static LinearLayout layoutInfo;
	private static ImageView btnBack;
	private static LinearLayout layoutRegister;
	static EditText etPhone;
	private static EditText etPassword;
	private static ImageView ivTogglePassword;
	private static RelativeLayout layoutTop;
	private static TextView tvHint;
	private static LinearLayout layoutConfirm;
	private static TextView tvPhoneConfirm;
	static TextView tvSendCode;
	static EditText etVerifyCode;
	private static LinearLayout layoutProfile;
	static ImageView ivAvatar;
	private static RelativeLayout layoutAvatar;
	static EditText etNickname;
	private static EditText etHospital;
	private static TextView tvDepartment;
	private static TextView btnNext;
	static EditText etLoginAccount;
	static EditText etLoginPassword;
	private static ImageView ivLoginToggle;
	private static TextView tvForgotPassword;
	private static TextView btnLogin;
	private static ImageView ivWeibo;
	private static ImageView ivWechat;
	private static ImageView ivQq;
	private static EditText etRealName;
	final static File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; request code 0 is
	 * already used by the department picker, so these must stay distinct from 0 and from each
	 * other.
	 */
	final int CAM_REQ = 3;
	final int ALBUM_REQ = 4;
	final int CROP_REQ = 2;
	Dialog loadingDialog;


	String photoFileName;
	/**
	 * Read when a CAM_REQ result arrives: its existence is checked and its file name is matched
	 * against MediaStore display names, so it must be non-null before the camera result is
	 * handled.
	 */
	File captureFile;

	RelativeLayout layoutDoctorInfo;
	RelativeLayout layoutDoctorHeader;
	RelativeLayout layoutPatientHeader;
	/**
	 * At step 3, true calls UserApi.register straight away; false requests an SMS code instead.
	 */
	public boolean hasInviteCode;
	public int currentStep = 0;   // 0 类型选择 1登录 2信息 3注册 4验证码

	boolean isDoctor;

	/**
	 * Reset to 59 every time startCountdown runs.
	 */
	int countdownSeconds = 59;

	Timer countdownTimer;
	TimerTask countdownTask;

	/**
	 * Either an http URL taken from a third-party profile or a local path from a saved crop; null
	 * or empty means no avatar. loginAndSubmit uses the "http" test to choose between uploading
	 * and using the URL as is. showStep clears it on every step change.
	 */
	String avatarPath = null;
	/**
	 * One of "QQ", "weibo", "weixin" or empty; it is sent as the OAuth type, and "weixin" makes
	 * handleMessage send the unionid instead of the user id.
	 */
	String thirdPartyType = "";
	/**
	 * True means the matching field currently shows plain text; each flag is passed to
	 * togglePasswordVisibility and then flipped.
	 */
	boolean loginPasswordVisible;
	boolean registerPasswordVisible;

	/**
	 * When non-null, cropLatestPhoto crops this album URI; when null, it looks the camera capture
	 * up in MediaStore instead.
	 */
	String selectedImagePath;

	private LinearLayout popupLayout;
	Dialog avatarPickerDialog = null;
	private SmsObserver smsObserver;

	TextWatcher textWatcher = new RegisterInputWatcher(this);
	Handler smsHandler = new CountdownHandler(this);
	JsonHttpResponseHandler loginResponseHandler = new LoginResponseHandler(this);
	
	JsonHttpResponseHandler registerResponseHandler = new RegisterResponseHandler2(this);
	
	EMCallBack imLoginCallback = new RegisterChatCallback(this);

	ProgressDialog progressDialog = null;
	BroadcastReceiver mediaReceiver;

	/**
	 * Receives codes 1, 2 and 3 from MediaActionReceiver for scanner started, finished and
	 * scan-file broadcasts.
	 */
	Handler mediaScanHandler = new RegisterMediaHandler(this);

	private View rootView;
	private InputMethodManager inputMethodManager;

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 180 by 180 and returned inline, which is why
	 * the CROP_REQ branch reads the bitmap from the "data" extra instead of a file.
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
	 * EXTRA_OUTPUT makes the camera write the full image to f, so the result is later read from
	 * that file and not from the returned intent.
	 */
	public static Intent createCameraIntent(File f) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_register, null);
		setContentView(rootView);
		AlbumManager.init(quavovelApplication.getInstance());
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The SMS observer is registered only on SDK 16 and above in initViews, so the same check
		// guards unregistering it.
		if (AppUtils.getSdkVersion() >= 16)
			getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its Timer thread does not keep firing after the activity is
		// gone.
		if (countdownTask != null)
			countdownTask.cancel();
		if (countdownTimer != null)
			countdownTimer.cancel();
		ActivityStack.getInstance().finishActivity(HomeActivity.class);
	}

	/**
	 * 展示不同步骤界面
	 * 
	 * @param step
	 */
	void showStep(int step) {
		// Every call first hides all step panels and the hint, disables both buttons, and drops
		// any chosen avatar and third-party type. It then shows only the panel for the given step.
		// updateNextButton at the end re-enables the button when that step's fields are already
		// filled; for example, going back from 4 to 3 with phone and password still typed leaves
		// next enabled.
		currentStep = step;
		layoutChooseType.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.GONE);
		layoutLogin.setVisibility(View.GONE);
		layoutRegister.setVisibility(View.GONE);
		layoutConfirm.setVisibility(View.GONE);
		layoutProfile.setVisibility(View.GONE);
		tvHint.setVisibility(View.GONE);
		btnLogin.setEnabled(false);
		btnNext.setText("下一步");
		btnNext.setEnabled(false);
		avatarPath = null;
		ivAvatar.setImageResource(R.drawable.default_avatar);
		thirdPartyType = "";
		// The doctor or patient header and doctor-only fields depend on isDoctor, not on the step,
		// so isDoctor must be set before showStep is called.
		if (isDoctor) {
			layoutDoctorInfo.setVisibility(View.VISIBLE);
			layoutDoctorHeader.setVisibility(View.VISIBLE);
			layoutPatientHeader.setVisibility(View.GONE);
		} else {
			layoutDoctorInfo.setVisibility(View.GONE);
			layoutDoctorHeader.setVisibility(View.GONE);
			layoutPatientHeader.setVisibility(View.VISIBLE);
		}
		switch (step) {
		// 类型选择
		case 0:
			layoutChooseType.setVisibility(View.VISIBLE);
			etNickname.setText("");
			break;
		// 登录步骤一
		case 1:
			titleText.setText("登录");
			layoutLogin.setVisibility(View.VISIBLE);
			break;
		// 注册步骤二
		case 2:
			titleText.setText("填写信息");
			btnNext.setText("进入");
			// Step 2 enables the button unconditionally; its fields are validated when it is
			// clicked.
			btnNext.setEnabled(true);
			layoutInfo.setVisibility(View.VISIBLE);
			layoutProfile.setVisibility(View.VISIBLE);
			break;
		// 注册步骤三
		case 3:
			titleText.setText("注册");
			layoutInfo.setVisibility(View.VISIBLE);
			layoutRegister.setVisibility(View.VISIBLE);
			break;
		// 注册步骤四
		case 4:
			layoutInfo.setVisibility(View.VISIBLE);
			layoutConfirm.setVisibility(View.VISIBLE);
			// Shows the phone number typed at step 3 so the user can check where the code goes.
			tvPhoneConfirm.setText(etPhone.getText().toString());
			btnNext.setText("完成注册");
			break;
		default:
			break;

		}
		updateNextButton();
	}

	/**
	 * Used when a login already exists. It stores the encrypted registration password under "UP",
	 * logs into chat with the given credentials, directly or after an avatar upload, and sends the
	 * profile update.
	 */
	private void loginAndSubmit(final String userName, final String password) {
		String uuid = "";
		try {
			// A failed encryption is only printed, so the chat login and profile update still go
			// ahead.
			PreferenceStore.putString("UP", DesCipher.encrypt(etPassword.getText().toString()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (avatarPath != null && !avatarPath.isEmpty()) {
			// A URL needs no upload. A local file is uploaded under a timestamp uuid, and chat
			// login is left to UploadLoginHandler, which receives the credentials.
			if (avatarPath.contains("http")) {
				EMChatManager.getInstance().login(userName, password, imLoginCallback);
			} else {
				uuid = UploadHelper.currentTimestamp();
				UploadHelper.uploadAvatar(new File(avatarPath), uuid, new UploadLoginHandler(this, uuid, userName, password));
			}
		} else {
			EMChatManager.getInstance().login(userName, password, imLoginCallback);
		}
		// The profile update is sent right away without waiting for the upload. It names the
		// avatar by the URL built from the same uuid given to the upload.
		RequestParams params = ApiClient.createParams(this);
		params.put("room", tvDepartment.getText().toString());
		params.put("hospital", etHospital.getText().toString());
		params.put("nickname", etNickname.getText().toString());
		if (avatarPath != null && !avatarPath.isEmpty()) {
			String[] avatarArray = new String[1];
			avatarArray[0] = (avatarPath.contains("http")) ? avatarPath : UploadHelper.avatarUrl(uuid);
			params.put("avatar", avatarArray);
		}
		UserApi.updateUser(this, UserInfo.getInstance().userId, params, new RegisterResponseHandler(this));
	}

	/**
	 * 初始化视图信息
	 */
	private void initViews() {
		layoutDoctorInfo = (RelativeLayout) findViewById(R.id.layout_doctor_info);
		layoutDoctorHeader = (RelativeLayout) findViewById(R.id.layout_doctor_head);
		layoutPatientHeader = (RelativeLayout) findViewById(R.id.layout_patient_head);
		etInviteCode = (EditText) findViewById(R.id.et_invite_code);
		etRealName = (EditText) findViewById(R.id.et_realname);
		doctorEntry = (TextView) findViewById(R.id.tv_doctor_entry);
		doctorEntry.setOnClickListener(this);
		layoutChooseType = (RelativeLayout) findViewById(R.id.layout_identity);
		loginEntry = (TextView) findViewById(R.id.tv_login_entry);
		patientEntry = (TextView) findViewById(R.id.tv_patient_entry);
		loginEntry.setOnClickListener(this);
		patientEntry.setOnClickListener(this);
		layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
		registerEntry = (TextView) findViewById(R.id.tv_register_entry);
		registerEntry.setOnClickListener(this);
		layoutInfo = (LinearLayout) findViewById(R.id.layout_info);
		btnBack = (ImageView) findViewById(R.id.iv_back);
		ivLoginToggle = (ImageView) findViewById(R.id.iv_toggle_password);
		ivTogglePassword = (ImageView) findViewById(R.id.iv_toggle_password_2);
		ivLoginToggle.setOnClickListener(this);
		ivTogglePassword.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title_center);
		btnBack.setOnClickListener(this);
		layoutRegister = (LinearLayout) findViewById(R.id.layout_register);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassword = (EditText) findViewById(R.id.et_password);
		layoutTop = (RelativeLayout) findViewById(R.id.layout_top);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		tvHint.setOnClickListener(this);
		layoutConfirm = (LinearLayout) findViewById(R.id.layout_confirm);
		tvPhoneConfirm = (TextView) findViewById(R.id.tv_phone_confirm);
		tvSendCode = (TextView) findViewById(R.id.tv_send_code);
		tvSendCode.setOnClickListener(this);
		etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		layoutProfile = (LinearLayout) findViewById(R.id.layout_profile);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		layoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		layoutAvatar.setOnClickListener(this);
		etHospital = (EditText) findViewById(R.id.et_hospital);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		tvDepartment.setOnClickListener(this);
		btnNext = (TextView) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		etLoginAccount = (EditText) findViewById(R.id.et_account);
		etLoginPassword = (EditText) findViewById(R.id.et_login_password);
		tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
		tvForgotPassword.setOnClickListener(this);
		btnLogin = (TextView) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		ivWeibo = (ImageView) findViewById(R.id.iv_weibo);
		ivWeibo.setOnClickListener(this);
		ivWechat = (ImageView) findViewById(R.id.iv_wechat);
		ivWechat.setOnClickListener(this);
		ivQq = (ImageView) findViewById(R.id.iv_qq);
		ivQq.setOnClickListener(this);
		// All five inputs share one watcher, so an edit in any of them reaches the same handler.
		etPhone.addTextChangedListener(textWatcher);
		etPassword.addTextChangedListener(textWatcher);
		etLoginAccount.addTextChangedListener(textWatcher);
		etLoginPassword.addTextChangedListener(textWatcher);
		etVerifyCode.addTextChangedListener(textWatcher);
		mediaReceiver = new RegisterActivity.MediaActionReceiver(this);
		btnLogin.setEnabled(false);
		// Watches the SMS content provider and its descendants on SDK 16 and above, reporting
		// through smsHandler; onPause unregisters it.
		if (AppUtils.getSdkVersion() >= 16) {
			smsObserver = new SmsObserver(this, smsHandler);
			Uri uri = Uri.parse("content://sms");
			getContentResolver().registerContentObserver(uri, true, smsObserver);
		}
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// With a stored login the screen is skipped: a third-party login is refreshed once the
		// current time in seconds passes ttlTime, push is set from "isNotify" (default true),
		// HomeActivity opens and this activity finishes.
		if (PreferenceStore.getBoolean("isLogin")){
			if (System.currentTimeMillis() / 1000 > UserInfo.getInstance().ttlTime)
				quavovelApplication.loginThirdParty();
			if (PreferenceStore.getBooleanOrDefault("isNotify", true)){
				cn.jpush.android.api.d.b(getApplicationContext());
			} else {
				cn.jpush.android.api.d.c(getApplicationContext());
			}
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}		
		// Runs even when the activity is finishing from the stored-login branch above.
		initAvatarPopup();
	}

	/**
	 * 判断下一步按钮状态
	 */
	final void updateNextButton() {
		// Only ever enables a button and never disables one; disabling is left to showStep, which
		// calls this at its end. Step 2 checks that the department text is no longer the
		// placeholder "选择科室".
		switch (currentStep) {
		case 1:
			if (!etLoginAccount.getText().toString().isEmpty() && !etLoginPassword.getText().toString().isEmpty())
				btnLogin.setEnabled(true);
			break;
		case 2:
			if (!tvDepartment.getText().toString().equals("选择科室"))
				btnNext.setEnabled(true);
			break;
		case 3:
			if (!etPhone.getText().toString().isEmpty() && !etPassword.getText().toString().isEmpty())
				btnNext.setEnabled(true);
			break;
		case 4:
			if (!etVerifyCode.getText().toString().isEmpty())
				btnNext.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取短信验证码
	 * 
	 */
	private void requestVerifyCode() {
		// The server reply is handled by VerifyCodeHandler, which receives this activity.
		UserApi.requestRegisterCode(this, etPhone.getText().toString(), new VerifyCodeHandler(this));
	}

	/**
	 * Returns true when offline and shows the network toast, so callers proceed only on false.
	 */
	private boolean isNetworkUnavailable() {
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.networkError, Toast.LENGTH_LONG).show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cancels any earlier task and timer first, so repeated sends never stack two countdowns. The
	 * new task runs at once and then every 1000 ms on the Timer's own thread, with the resend text
	 * passed in.
	 */
	final void startCountdown() {
		countdownSeconds = 59;
		tvSendCode.setEnabled(false);
		if (countdownTask != null)
			countdownTask.cancel();
		if (countdownTimer != null)
			countdownTimer.cancel();
		final String text = getResources().getString(R.string.phone_send_again);
		countdownTimer = new Timer();
		countdownTask = new CountdownTask(this, text);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * Yields "IMG_" followed by the date and time to the second, plus ".jpg"; two calls within the
	 * same second give the same name.
	 */
	final String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 裁剪相册选中的图片，或相机刚拍摄的照片
	 */
	final void cropLatestPhoto() {
		// Any exception ends the crop silently with no message to the user.
		try {
			if (selectedImagePath == null) {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Camera path: finds MediaStore rows whose display name equals the captured file's
				// name. moveToLast picks the last of several matches, and column 0 is read as the
				// row id for the content URI.
				Cursor cursor = getContentResolver().query(uri, null, "_display_name=" + "'" + captureFile.getName() + "'", null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToLast();
					Uri image = ContentUris.withAppendedId(uri, cursor.getLong(0));
					Intent intent = createCropIntent(image);
					if (intent != null) {
						startActivityForResult(intent, CROP_REQ);
					}
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Unregisters the scanner receiver registered in the CAM_REQ branch; if it was
				// never registered the exception is swallowed.
				try {
					unregisterReceiver(mediaReceiver);
				} catch (Exception e) {
					return;
				}
			} else {
				// Album path: the URI string stored from the selected PhotoItem is cropped
				// directly.
				Intent intent = createCropIntent(Uri.parse(selectedImagePath));
				if (intent != null) {
					startActivityForResult(intent, CROP_REQ);
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 密码可视化切换
	 * 
	 * @param visible
	 * @param imageView
	 * @param currentEt
	 */
	void togglePasswordVisibility(boolean visible, ImageView imageView, EditText currentEt) {
		// A true visible means the text is currently shown, so this masks it and switches the icon
		// to the hide image; false does the reverse. Moving the selection to the text length keeps
		// the cursor at the end after the change.
		if (visible) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_hide));
			currentEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_show));
			currentEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		currentEt.setSelection(currentEt.getText().toString().toCharArray().length);
	}

	/**
	 * 选择图片弹出框
	 */
	public void initAvatarPopup() {

		// Builds the avatar picker once. The camera, album and cancel rows and the surrounding
		// area each get a listener that receives this activity.
		View popupView = getLayoutInflater().inflate(R.layout.popup_avatar, null);
		avatarPickerDialog = new PopupDialog(this, popupView);
		popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_avatar_popup);
		new Intent(this, PictrueEditActivity.class);

		RelativeLayout popupArea = (RelativeLayout) popupView.findViewById(R.id.layout_popup_area);
		LinearLayout cameraLayout = (LinearLayout) popupView.findViewById(R.id.avatar_camera);
		LinearLayout albumLayout = (LinearLayout) popupView.findViewById(R.id.avatar_album);
		LinearLayout cancelLayout = (LinearLayout) popupView.findViewById(R.id.avatar_cancel);
		@SuppressWarnings("unused")
		LinearLayout facebookLayout = (LinearLayout) popupView.findViewById(R.id.avatar_facebook);

		popupArea.setOnClickListener(new RegisterPopupCloseListener(this));
		cameraLayout.setOnClickListener(new CameraClickListener(this));
		albumLayout.setOnClickListener(new AlbumClickListener(this));
		cancelLayout.setOnClickListener(new RegisterPopupDismissListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the department picker: a non-empty "text" extra becomes the department
		// and enables next. A null result returns early without calling super.
		if (requestCode == 0) {
			if (data != null) {
				if (data.hasExtra("text") && !data.getStringExtra("text").isEmpty()) {
					tvDepartment.setText(data.getStringExtra("text"));
					btnNext.setEnabled(true);
				}
			} else {
				return;
			}
		}
		switch (requestCode) {

		case CAM_REQ:
			// Camera result: without the capture file, a toast is shown and nothing else happens.
			if (!captureFile.exists()) {
				Toast.makeText(this, "程序异常,请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				Uri uri = Uri.fromFile(captureFile);
				try {

					// The receiver listens for scanner broadcasts on file URIs before the scan is
					// requested, so the scan of the new photo, which gives it a MediaStore row
					// that cropLatestPhoto can look up by name, is not missed.
					IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
					intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
					intentFilter.addDataScheme("file");
					intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					// A failed registration is only printed, so the scan broadcast is still sent.
					registerReceiver(mediaReceiver, intentFilter);

				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (Exception e) {
				Toast.makeText(this, "程序异常", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				Logger.d("Cannot crop image:");
			}
			break;

		case ALBUM_REQ:
			// Album result: only the first selected item is used, and the selection is marked
			// handled after the crop has been started.
			if (AlbumManager.getInstance().getSelectedItems().size() != 0) {
				selectedImagePath = ((PhotoItem) AlbumManager.getInstance().getSelectedItems().get(0)).getUri();
				cropLatestPhoto();
				AlbumManager.getInstance().setSelectionHandled(true);
			} else {
				return;
			}
			break;
		case CROP_REQ:
			// Crop result: the returned bitmap is shown and saved, and the saved path becomes
			// avatarPath for a later upload.
			if (data != null && data.getParcelableExtra("data") != null) {
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				ivAvatar.setImageBitmap(photo);
				avatarPath = AppUtils.saveBitmap(this, photo);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is 1 from onComplete, 2 from onError and 3 from onCancel. Success fills the avatar
		// and nickname from the platform profile and sends the OAuth login; failure and cancel
		// both undo those fields and differ only in the toast.
		Platform platform = (Platform) msg.obj;
		switch (msg.arg1) {
		case 1: {
			avatarPath = platform.getDb().getUserIcon();
			etNickname.setText(platform.getDb().getUserName());
			ImageLoader.getInstance().displayImage(avatarPath, ivAvatar);
			String userId = platform.getDb().getUserId();
			// The icon stored in avatarPath is a URL, so a later loginAndSubmit sends it without
			// uploading.
			UserApi.loginWithOAuth(this, (thirdPartyType == "weixin") ? platform.getDb().get("unionid") : userId, thirdPartyType,
					platform.getDb().getUserIcon(), platform.getDb().getUserName(), loginResponseHandler);
			break;
		}
		case 2: {
			avatarPath = null;
			etNickname.setText("");
			ivAvatar.setImageResource(R.drawable.default_avatar);
			thirdPartyType = "";
			quavovelApplication.showToast("登录失败，请稍后重试");
			break;
		}
		case 3: {
			avatarPath = null;
			etNickname.setText("");
			ivAvatar.setImageResource(R.drawable.default_avatar);
			thirdPartyType = "";
			quavovelApplication.showToast("取消登录");
			break;
		}
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

		// Relays the callback through UIHandler with this activity as the callback, so the view
		// changes in handleMessage go through that handler.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onClick(View v) {
		// On-screen back: step 0 closes the screen. Other steps stop the countdown, reset the
		// send-code button and step back. Step 2 returns to 0 because step 1 is the login panel,
		// not part of registration; for example, 4 goes to 3, 3 to 2, and 1 to 0.
		switch (v.getId()) {
		case R.id.iv_back:
			if (currentStep == 0) {
				finish();
			} else {
				if (countdownTask != null)
					countdownTask.cancel();
				if (countdownTimer != null)
					countdownTimer.cancel();
				tvSendCode.setEnabled(true);
				tvSendCode.setText(R.string.getCode);
				if (currentStep == 2) {
					showStep(0);
				} else {
					showStep(currentStep - 1);
				}
			}
			break;

		case R.id.tv_doctor_entry:
			// isDoctor is set before showStep because showStep picks the headers from it; stale
			// invite code and real name are cleared.
			isDoctor = true;
			etInviteCode.setText("");
			etRealName.setText("");
			showStep(2);
			break;

		case R.id.tv_login_entry:
			showStep(1);
			break;

		case R.id.tv_patient_entry:
			isDoctor = false;
			etInviteCode.setText("");
			etRealName.setText("");
			showStep(2);
			break;

		case R.id.iv_toggle_password:
			// Passes the current flag, then flips it, so the flag tracks what the field now shows.
			togglePasswordVisibility(loginPasswordVisible, ivLoginToggle, etLoginPassword);
			loginPasswordVisible = !loginPasswordVisible;
			break;

		case R.id.iv_toggle_password_2:
			togglePasswordVisibility(registerPasswordVisible, ivTogglePassword, etPassword);
			registerPasswordVisible = !registerPasswordVisible;
			break;

		case R.id.tv_forgot_password:
			Intent t = new Intent(this, SafeResetActivity.class);
			// Opens the reset screen with type 2.
			t.putExtra("type", 2);
			startActivity(t);
			break;

		case R.id.tv_register_entry:
			if (!isNetworkUnavailable()) {
				showStep(2);
			}
			break;

		case R.id.btn_next:
		// Login and next share one handler that branches on currentStep.
		case R.id.btn_login:
			if (!isNetworkUnavailable()) {
				String nickname = "";
				String realname = null;
				// Doctors get a nickname made of the first character of the real name plus "医生",
				// so a name starting with 李 gives "李医生". Patients use the nickname field, and
				// realname stays null for them.
				if (isDoctor) {
					realname = etRealName.getText().toString();
					if (!etRealName.getText().toString().isEmpty()) {
						nickname = realname.substring(0, 1) + "医生";
					}
				} else {
					nickname = etNickname.getText().toString();
				}
				if (currentStep == 1) {
					loadingDialog = DialogHelper.createProgressDialog(this, "正在登录");
					loadingDialog.show();
					UserApi.login(this, etLoginAccount.getText().toString(), etLoginPassword.getText().toString(), loginResponseHandler);
				} else if (currentStep == 2) {
					// Validation stops at the first failing rule, so only one toast is shown at a
					// time.
					if (tvDepartment.getText().toString().isEmpty()) {
						quavovelApplication.showToast("科室不能为空");
						return;
					}
					if (!isDoctor && etNickname.getText().toString().isEmpty()) {
						quavovelApplication.showToast("昵称不能为空");
						return;
					}
					if (isDoctor && etRealName.getText().toString().isEmpty()) {
						quavovelApplication.showToast("真实姓名不能为空");
						return;
					}
					if (isDoctor && etInviteCode.getText().toString().isEmpty()) {
						quavovelApplication.showToast("邀请码不能为空");
						return;
					}
					// With a stored login the profile is updated using the chat credentials kept
					// in UserInfo. Otherwise, with no avatar, the flow moves to step 3; with an
					// avatar, the upload starts and AvatarUploadHandler receives its uuid.
					if (PreferenceStore.getBoolean("isLogin")) {
						loadingDialog = DialogHelper.createProgressDialog(this, "正在更新用户信息");
						loadingDialog.show();
						loginAndSubmit(UserInfo.getInstance().hxName, UserInfo.getInstance().hxPsw);

					} else {
						if (avatarPath == null || avatarPath.isEmpty()) {
							showStep(3);
						} else {
							String uuid = UploadHelper.currentTimestamp();
							UploadHelper.uploadAvatar(new File(avatarPath), uuid, new AvatarUploadHandler(this,uuid));
						}
					}
				} else if (currentStep == 3) {
					// With an invite code the account is created without SMS, using
					// UserInfo.userPhoto as the photo; without one, a code is requested.
					if (hasInviteCode) {
						UserApi.register(this, etPhone.getText().toString(), etPassword.getText().toString(), UserInfo.getInstance().userPhoto,
								tvDepartment.getText().toString(), etHospital.getText().toString(), nickname, realname, etInviteCode.getText().toString(),
								registerResponseHandler);
					} else {
						requestVerifyCode();
					}
				} else {
					// Step 4 stops the countdown and resets the send-code button before submitting
					// the code with all profile fields.
					if (countdownTask != null)
						countdownTask.cancel();
					if (countdownTimer != null)
						countdownTimer.cancel();
					tvSendCode.setEnabled(true);
					tvSendCode.setText(R.string.getCode);
					loadingDialog = DialogHelper.createProgressDialog(this, "正在注册");
					loadingDialog.show();
					UserApi.registerWithVerifyCode(this, etPhone.getText().toString(), etPassword.getText().toString(), etVerifyCode.getText().toString(),
							UserInfo.getInstance().userPhoto, tvDepartment.getText().toString(), etHospital.getText().toString(), nickname, realname,
							etInviteCode.getText().toString(), registerResponseHandler);
				}
			}
			break;

		case R.id.tv_department:
			Intent intent = new Intent(RegisterActivity.this, ChooseDepartmentActivity.class);
			// Request code 0 brings the chosen department back through onActivityResult.
			startActivityForResult(intent, 0);
			break;

		case R.id.iv_qq:
			// thirdPartyType is set before authorize so handleMessage knows which platform
			// answered. The same pattern is repeated for Weibo and WeChat.
			thirdPartyType = "QQ";
			Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
			qq.SSOSetting(false);
			qq.setPlatformActionListener(this);
			qq.authorize();
			break;

		case R.id.iv_weibo:
			thirdPartyType = "weibo";
			Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			weibo.SSOSetting(false);
			weibo.setPlatformActionListener(this);
			weibo.authorize();
			break;

		case R.id.iv_wechat:
			thirdPartyType = "weixin";
			Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
			wechat.SSOSetting(false);
			wechat.setPlatformActionListener(this);
			wechat.authorize();
			break;

		case R.id.layout_avatar:
			if (avatarPickerDialog != null) {
				avatarPickerDialog.show();
			}
			break;

		case R.id.tv_send_code:
			if (!isNetworkUnavailable()) {
				requestVerifyCode();
			}
			break;
		}
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		Message msg = new Message();
		// arg1 1 selects the success branch of handleMessage; the user-info map is not used.
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		// Throwable.toString equals the bare class name only when the exception has no message. On
		// that match a WeChat-not-installed task runs on the UI thread instead of the generic
		// failure branch, so the profile fields are not reset.
		if (arg2.toString().equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
			runOnUiThread(new WechatNotInstalledTask(this));
		} else {
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back follows the same step order as the on-screen back. It returns false after
		// a step change and for every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentStep == 0) {
				finish();
				return super.onKeyDown(keyCode, event);
			} else if (currentStep == 2) {
				showStep(0);
			} else {
				showStep(currentStep - 1);
			}
		}
		return false;
	}

	/**
	 * Turns media scanner broadcasts into handler messages; it is registered in the CAM_REQ branch
	 * and unregistered in cropLatestPhoto.
	 */
	public class MediaActionReceiver extends BroadcastReceiver {

		final RegisterActivity activity;

		public MediaActionReceiver(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();

			// Each broadcast carries one action, so at most one message is sent per broadcast.
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				activity.mediaScanHandler.sendEmptyMessage(1);
			}

			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				activity.mediaScanHandler.sendEmptyMessage(2);
			}

			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {
				activity.mediaScanHandler.sendEmptyMessage(3);
			}
		}
	}

}
