/*
 * Account security menu that shows the bound phone number and opens SafeResetActivity in different
 * modes. onClick handles back, the reset-password row (type 2) and the change-phone text (type 0).
 * Feedback, modify-password and logout get this listener too but fall to the default case.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.UserInfo;

public class SafeActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	TextView titleText;
	TextView phoneText, emailText, changeNumberText;
	TextView changePhoneRowText, changePhoneText, passwordText;
	TextView modifyPasswordText, feedbackText, logoutText;
	RelativeLayout resetPasswordRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_post_toptitle);
		changeNumberText = (TextView) findViewById(R.id.change_number);
		phoneText = (TextView) findViewById(R.id.text_phone);
		passwordText = (TextView) findViewById(R.id.text_reset_pwd);
		changePhoneText = (TextView) findViewById(R.id.text_change_pwd);
		emailText = (TextView) findViewById(R.id.text_e_email);
		changePhoneRowText = (TextView) findViewById(R.id.text_change_phone);
		resetPasswordRow = (RelativeLayout) findViewById(R.id.rel_reset_pwd);
		modifyPasswordText = (TextView) findViewById(R.id.text_modify_pwd);
		feedbackText = (TextView) findViewById(R.id.text_e_feedback);
		logoutText = (TextView) findViewById(R.id.text_logout);

		backButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		changePhoneRowText.setOnClickListener(this);
		resetPasswordRow.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		modifyPasswordText.setOnClickListener(this);
		logoutText.setOnClickListener(this);

		// String concatenation prints "null" here when userPhone is null.
		phoneText.setText(UserInfo.getInstance().userPhone + "已绑定");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rel_reset_pwd:
			Intent resetIntent = new Intent(this, SafeResetActivity.class);
			// SafeResetActivity reads "type" into its mode; 2 shows its reset-password layout.
			resetIntent.putExtra("type", 2);
			startActivity(resetIntent);
			break;
		case R.id.text_change_phone:
			Intent changeIntent = new Intent(this, SafeResetActivity.class);
			// Type 0 opens SafeResetActivity on its change-phone layout.
			changeIntent.putExtra("type", 0);
			startActivity(changeIntent);
			break;
		default:
			break;
		}
	}
}
