/*
 * Steps through three overlay layouts shown over the home layout. Each tap hides the current
 * layout and shows the next, and a tap on the third closes this activity. HomeActivity starts it
 * only on first launch, so closing it returns there.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavovel.app.R;

public class HomeguideActivity extends Activity implements OnClickListener{

	private ImageView guideImage0;
	private ImageView guideImage1;
	private ImageView guideImage2;
	private LinearLayout guideTab;
	private LinearLayout guideTabPublish;
	private LinearLayout guideTabSpare;
	private RelativeLayout guideLayout0;
	private RelativeLayout guideLayout1;
	private RelativeLayout guideLayout2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		guideImage0 = (ImageView) findViewById(R.id.home_image_0);
		guideImage1 = (ImageView) findViewById(R.id.home_image_1);
		guideLayout0 = (RelativeLayout) findViewById(R.id.guide_layout0);
		guideTab = (LinearLayout) findViewById(R.id.tab_container_0);
		guideImage2 = (ImageView) findViewById(R.id.tab_icon_4);
		guideTabPublish = (LinearLayout) findViewById(R.id.tab_container_4);
		guideTabSpare = (LinearLayout) findViewById(R.id.myspare);
		guideLayout1 = (RelativeLayout) findViewById(R.id.guide_layout1);
		guideLayout2 = (RelativeLayout) findViewById(R.id.guide_layout2);


		// Only the three overlay layouts take clicks, so a tap anywhere on the current overlay
		// moves to the next step.
		guideLayout0.setOnClickListener(this);
		guideLayout1.setOnClickListener(this);
		guideLayout2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_layout0:
			// Layout 0 is assumed visible at start, so the steps run 0, 1, 2. The third tap hides
			// layout 2 and calls finish.
			guideLayout0.setVisibility(View.GONE);
			guideLayout1.setVisibility(View.VISIBLE);
			break;
		case R.id.guide_layout1:
			guideLayout1.setVisibility(View.GONE);
			guideLayout2.setVisibility(View.VISIBLE);
			break;
		case R.id.guide_layout2:
			guideLayout2.setVisibility(View.GONE);
			finish();
			break;
		default:
			break;
		}
	}
}
