/*
 * Report form for one item. It shows the item's name and content from the intent extras "name" and
 * "content", keeps its "id", and wires the back button, the reason radio group and submit to
 * listener objects built with this activity.
 */
package com.quavovel.app.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

public class ReportActivity extends BaseActivity {
	ImageView backButton;
	RelativeLayout titleLayout;
	TextView titleText, submitButton, contentText;
	RadioGroup reasonGroup;
	String reportId, reportName, reportContent;
	/**
	 * Starts as an empty string rather than null, before any reason is checked.
	 */
	String reason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initViews();
	}

	private void initViews() {
		reportId = getIntent().getStringExtra("id");
		reportName = getIntent().getStringExtra("name");
		reportContent = getIntent().getStringExtra("content");
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new ReportCloseListener(this));
		titleLayout = (RelativeLayout) findViewById(R.id.tv_post_toptitle);
		titleText = (TextView) findViewById(R.id.text_report_name);
		contentText = (TextView) findViewById(R.id.text_report_content);
		titleText.setText(reportName);
		contentText.setText(reportContent);
		reasonGroup = (RadioGroup) findViewById(R.id.radiogroup);
		reasonGroup.setOnCheckedChangeListener(new ReportRadioListener(this));
		submitButton = (TextView) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new ReportSubmitListener(this));
	}
}
