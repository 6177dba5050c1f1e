/*
 * Sends a doctor's certification request along one of two paths chosen at submit. With a licence
 * photo, the photo is uploaded first and the rest happens in the upload's completion handler.
 * Without one, the typed name, hospital and phone go straight to submitCertification, which also
 * writes them to the profile. A camera photo is shown only after the media scanner has processed
 * it: onActivityResult registers actionReceiver and asks for a scan, the scan events reach
 * ScanMessageHandler, and onScanFinished then closes the wait dialog, unregisters the receiver and
 * shows the photo. An album pick is shown at once from AlbumManager's selection.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.view.MenuDialog;
import com.quavovel.app.view.WrapContentDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Doctor certification: a photo of the licence from the camera (request 3) or the album (4), or
 * name, hospital and phone typed in, sent for review. The photo is uploaded first and its URL
 * sent. A review under way or a passed one is shown when the screen opens.
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The camera folder under the external storage root, resolved once when the class loads.
	 */
	static final File photoDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	EditText nameInput;
	EditText hospitalInput;
	EditText mobileInput;
	View passportInput;
	ImageView passportImage;
	View posterView;
	View hintView;
	View uploadLayout;
	View infoLayout;
	Button submitButton;
	Dialog loadingDialog;
	Dialog progressDialog;
	Dialog optionsDialog;
	Dialog resultDialog;
	Dialog scanDialog;
	/**
	 * Holds at most one path, since showPhoto clears it first. Submit uploads a photo only when
	 * this list is not empty.
	 */
	final List<String> photoPaths = new ArrayList<String>();
	String fileName;
	File imageFile;
	/**
	 * File URI of the camera photo, sent as the data of the scan request.
	 */
	Uri captureUri;
	/**
	 * Written only through saveUploadKey.
	 */
	String uploadKey;
	/**
	 * Receives scan messages 1 to 3 from actionReceiver.
	 */
	final Handler handler = new ScanMessageHandler(this);
	/** Media scanner events as handler messages: started 1, finished 2, a file to scan 3. */
	final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action))
				handler.sendEmptyMessage(1);
			else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action))
				handler.sendEmptyMessage(2);
			else if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action))
				handler.sendEmptyMessage(3);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		// The album pick reads its result from AlbumManager.
		AlbumManager.init(quavovelApplication.getInstance());
		hintView = findViewById(R.id.cert_hint);
		uploadLayout = findViewById(R.id.imginfo);
		passportInput = findViewById(R.id.upload);
		posterView = findViewById(R.id.cert_poster);
		passportImage = (ImageView) findViewById(R.id.certi_img);
		infoLayout = findViewById(R.id.textinfo);
		nameInput = (EditText) findViewById(R.id.et_realname);
		hospitalInput = (EditText) findViewById(R.id.et_hospital);
		mobileInput = (EditText) findViewById(R.id.et_phone);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// One watcher serves all three inputs.
		TextChangeWatcher watcher = new TextChangeWatcher(this);
		nameInput.addTextChangedListener(watcher);
		hospitalInput.addTextChangedListener(watcher);
		mobileInput.addTextChangedListener(watcher);
		findViewById(R.id.back).setOnClickListener(this);
		passportInput.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		loadingDialog = DialogHelper.createProgressDialog(this, "正在提交");
		// The profile update of typed details shares the submit's dialog.
		progressDialog = loadingDialog;
		// Shown from the camera result until onScanFinished runs.
		scanDialog = DialogHelper.createProgressDialog(this, "正在处理图片");

		// Inflated without a parent because it becomes the MenuDialog's content. The cancel row
		// and the outside area get the same kind of listener.
		View menu = getLayoutInflater().inflate(R.layout.menu_photo, null);
		optionsDialog = new MenuDialog(this, menu);
		menu.findViewById(R.id.menu_photo_pick_camera_row).setOnClickListener(new PhotoCaptureListener(this));
		menu.findViewById(R.id.menu_photo_pick_album_row).setOnClickListener(new AlbumPickListener(this));
		menu.findViewById(R.id.menu_photo_pick_cancel_row).setOnClickListener(new DismissDialogListener2(this));
		menu.findViewById(R.id.menu_photo_outside_layout).setOnClickListener(new DismissDialogListener2(this));

		// The notice has only an OK button, because the title and the cancel button are hidden.
		if (UserInfo.getInstance().passportCertified) {
			resultDialog = new WrapContentDialog(this, R.layout.dialog_confirm, R.style.WrapContentDialog);
			resultDialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			resultDialog.findViewById(R.id.cancel).setVisibility(View.GONE);
			((TextView) resultDialog.findViewById(R.id.text1)).setText("您已通过认证");
			((TextView) resultDialog.findViewById(R.id.text2)).setText("确定");
			resultDialog.findViewById(R.id.ok).setOnClickListener(new DismissClickListener(this));
			resultDialog.show();
		}
		// The user's record is fetched on every open, and CertificationInfoHandler gets the
		// response together with the UserDataManager.
		UserApi.getUser(this, UserInfo.getInstance().userId,
				new CertificationInfoHandler(this, UserDataManager.getInstance(this)));
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full photo to that file instead of returning a small
	 * bitmap in the result.
	 */
	static Intent buildCaptureIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	final String generateFileName() {
		// The quoted IMG is literal, so the name is IMG_, then the date and the time to the second
		// in the device's time zone, then .jpg.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	/**
	 * Static so that upload handlers can store the key on a given activity.
	 */
	static void saveUploadKey(CertificationActivity activity, String key) {
		activity.uploadKey = key;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result is judged by whether imageFile exists, not by resultCode, so a capture
		// that left no file does nothing.
		if (requestCode == 3 && imageFile != null && imageFile.exists()) {
			// The photo is used once the media scanner has it.
			captureUri = Uri.fromFile(imageFile);
			scanDialog.show();
			// The filter needs the "file" scheme, because the scanner intents carry a file URI and
			// a filter with no data scheme would not match them.
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			filter.addDataScheme("file");
			registerReceiver(actionReceiver, filter);
			// This broadcast asks the media scanner to scan the photo. Because it matches the
			// filter above, it also reaches actionReceiver itself as message 3.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, captureUri));
		} else if (requestCode == 4 && !AlbumManager.getInstance().getSelected().isEmpty()) {
			// The album pick is read from AlbumManager rather than from data, and only the first
			// selected photo is used.
			String path = ((PhotoItem) AlbumManager.getInstance().getSelected().get(0)).getPath();
			showPhoto(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
			// The selection is cleared after use, so the next pick starts from an empty selection.
			AlbumManager.getInstance().clearSelection(true);
		}
	}

	final void onScanFinished() {
		if (scanDialog.isShowing())
			scanDialog.dismiss();
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			// already unregistered by an earlier scan message
		}
		// Uses imageFile's path, so imageFile must still be the captured file when the scan ends.
		showPhoto(imageFile.getAbsolutePath());
	}

	/** The licence photo: only one is sent, a new one replaces it. */
	private void showPhoto(String path) {
		photoPaths.clear();
		photoPaths.add(path);
		posterView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), passportImage);
		// The submit button is enabled once a photo is present.
		submitButton.setEnabled(true);
	}

	/**
	 * Sends the certification for review: the uploaded photo's URL, or the typed phone (as the
	 * account name), hospital and name, which also go into the profile.
	 */
	void submitCertification(String passportUrl, String mobile, String hospital, String realname) {
		// The photo path has already shown the dialog before uploading, so it is shown here only
		// when not yet visible.
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		// Only a non-null realname triggers the profile update. The update and the review request
		// below are sent together, not one after the other, and both work with the same dialog,
		// since progressDialog is loadingDialog.
		if (realname != null) {
			RequestParams params = ApiClient.createParams(this);
			params.put("realname", realname);
			params.put("hospital", hospital);
			params.put("mobile", mobile);
			UserApi.updateUser(this, UserInfo.getInstance().userId, params, new CertificationUpdateHandler(this));
		}
		// The review request is always sent, and on the typed path passportUrl is null.
		ToolsApi.verifyUser(this, mobile, passportUrl, hospital, realname, new CertificationResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.upload:
			optionsDialog.show();
			break;
		case R.id.btn_submit:
			// A chosen photo takes precedence, and the typed fields are then not sent from here.
			if (!photoPaths.isEmpty()) {
				loadingDialog.show();
				// The same timestamp key goes to the upload and to its completion handler.
				String key = UploadHelper.currentTimestamp();
				UploadHelper.uploadPassport(new File(photoPaths.get(0)), key, new UploadCompletionHandler2(this, key));
			} else {
				// The fields are sent as typed, without trimming, and with no photo URL.
				submitCertification(null, mobileInput.getText().toString(), hospitalInput.getText().toString(),
						nameInput.getText().toString());
			}
			break;
		}
	}
}
