/*
 * Drives the settings screen, where one onClick switch routes every row to opening another
 * activity, toggling the wifi-only preference, clearing cached files and the user database,
 * checking for updates or logging out. initViews binds the rows, shows the size of the app data
 * directory and paints the wifi switch from the stored "OnlyWifi" preference. Logout clears local
 * user state first and then passes a progress dialog to the chat logout callback.
 */
package com.quavovel.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.chatui.ChatManager;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.model.UserMetadata;
import com.quavovel.app.util.AppSessionManager;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.FileUtil;
import com.quavovel.app.util.NetworkUtils;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.quavovelApplication;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout safeLayout, privacyLayout, wifiLayout,
			inviteLayout, editInfoLayout;
	LinearLayout clearCacheLayout, checkUpdateLayout, nicknameLayout,
			aboutLayout, logoutLayout;
	ImageView backButton, clearingIcon, wifiSwitch;
	TextView cacheSizeText;
	TextView titleText;
	/**
	 * Kept as the negation of the stored "OnlyWifi" preference, whose missing value reads as true;
	 * a fresh install therefore starts with false and the switch_close image, and the red open
	 * image shows only when this is true.
	 */
	private boolean wifiOnly;

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.act_title);

		safeLayout = (LinearLayout) findViewById(R.id.safelayout);
		editInfoLayout = (LinearLayout) findViewById(R.id.editinfo_layout);
		privacyLayout = (LinearLayout) findViewById(R.id.layout_privacy);
		wifiLayout = (LinearLayout) findViewById(R.id.wifilayout);
		wifiSwitch = (ImageView) findViewById(R.id.wifiswitch);
		inviteLayout = (LinearLayout) findViewById(R.id.invitelayout);
		clearingIcon = (ImageView) findViewById(R.id.clearingicon);
		clearCacheLayout = (LinearLayout) findViewById(R.id.clearcachelayout);
		cacheSizeText = (TextView) findViewById(R.id.cachesize);
		checkUpdateLayout = (LinearLayout) findViewById(R.id.checklayout);

		nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutlayout);
		logoutLayout = (LinearLayout) findViewById(R.id.logoutlayout);

		backButton.setOnClickListener(this);
		editInfoLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		wifiSwitch.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);

		nicknameLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);

		clearingIcon.setVisibility(View.GONE);

		// 设置清除缓存文字
		try {
			// Measuring the data directory may throw; the size text then keeps its layout value
			// and the screen still opens.
			cacheSizeText.setText(""
					+ FileUtil.getFormattedSize(new File(AppUtils
							.getAppDataDir(SettingActivity.this))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 仅wifi条件判断
		wifiOnly = !PreferenceStore.getBooleanOrDefault(
				"OnlyWifi", true);

		// 设置仅wifi图片
		if (wifiOnly) {
			wifiSwitch.setImageResource(R.drawable.switch_open_red);
		} else {
			wifiSwitch.setImageResource(R.drawable.switch_close);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Stores the current field value before flipping it, which keeps the field the negation of the
	 * preference. Example: with wifiOnly false, a tap shows the open image, stores false and sets
	 * wifiOnly to true.
	 */
	private void toggleWifiOnly() {
		// 仅wifi开关
		if (wifiOnly) {
			wifiSwitch.setImageResource(R.drawable.switch_close);
			PreferenceStore.putBoolean("OnlyWifi", wifiOnly);
		} else {
			wifiSwitch.setImageResource(R.drawable.switch_open_red);
			PreferenceStore.putBoolean("OnlyWifi", wifiOnly);
		}
		wifiOnly = !wifiOnly;
	}

	@Override
	public void onClick(View view) {
		// One Intent serves every click and is filled in only by the branches that start an
		// activity.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.editinfo_layout:
			intent.setClass(this, EditeinfoActivity.class);
			// The "type" extra selects the EditeinfoActivity mode: 0 from the edit-info row, 1
			// from the nickname row.
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.nickname_layout:
			intent.setClass(this, EditeinfoActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.safelayout:
			intent.setClass(this, SafeActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_privacy:
			intent.setClass(this, PrivacyActivity.class);
			startActivity(intent);
			break;
		case R.id.wifiswitch:
			toggleWifiOnly();
			break;
		case R.id.invitelayout:
			intent.setClass(this, inviteActivity.class);
			startActivity(intent);
			break;
		case R.id.clearcachelayout:
			// 进行清楚缓存操作
			clearingIcon.setVisibility(View.VISIBLE);
			// Deleting and clearing run synchronously on the UI thread, so the icon is shown,
			// animated and hidden again within this one click.
			clearingIcon.startAnimation(AnimationUtils
					.loadAnimation(this, R.anim.clearing));
			// 删除缓存目录和数据库信息
			FileUtil.deleteDir(AppUtils.getAppDataDir(SettingActivity.this),
					false);
			UserDaoMaster.clearAllData();
			quavovelApplication.showCenterToast("清除成功");
			// The label is set straight to "0KB" instead of remeasuring the directory.
			cacheSizeText.setText("0KB");
			clearingIcon.setVisibility(View.GONE);
			clearingIcon.setAnimation(null);
			break;
		case R.id.checklayout:
			// Without a connection only a toast appears and no update fetch starts.
			if (NetworkUtils.isNetworkConnected(this)) {
				checkUpdate();
			} else {
				quavovelApplication.showToast(getResources().getString(
						R.string.network_exception_message));
			}
			break;
		case R.id.aboutlayout:
			intent.setClass(this, AboutusActivity.class);
			startActivity(intent);
			break;
		case R.id.logoutlayout:
			logout();
			break;
		default:
			break;
		}
	}

	private void checkUpdate() {
		AppSessionManager manager = AppSessionManager.getInstance(this);
		// ready is set before fetchData so this fetch is marked as started by the user.
		manager.ready = true;
		manager.fetchData();
	}

	/**
	 * Database rows, the UserInfo and UserMetadata globals and the "isLogin" flag are cleared
	 * before the chat logout is requested, so they are gone whatever that call reports.
	 */
	private void logout() {
		// 删除数据库所有数据
		UserDaoMaster.clearAllData();
		// 清除全局变量
		UserInfo.clear();
		UserMetadata.clear();
		// 更改登陆标示符
		PreferenceStore.putBoolean("isLogin", false);

		// 当登出时，销毁连接
		cn.jpush.android.api.d.c(SettingActivity.this);

		// Touches outside cannot dismiss the dialog, and nothing in this method dismisses it; it
		// is handed to LogoutCallback along with this activity.
		final ProgressDialog pd = new ProgressDialog(SettingActivity.this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		ChatManager.getInstance().logout(true, new LogoutCallback(this, pd));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initViews();

	}

}
