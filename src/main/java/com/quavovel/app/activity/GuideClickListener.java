/*
 * Click handler shared by the guide screen's buttons. The enter and skip ids open MainActivity and
 * the register and login ids open RegisterActivity, both with the same slide transition. Any other
 * id does nothing.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

import com.quavovel.app.R;

class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.guide_page_entertain:
		case R.id.btn_skip:
			intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			// overridePendingTransition comes right after startActivity so that this launch uses
			// the given slide animations instead of the default ones.
			activity.overridePendingTransition(R.anim.activity_right_left_in,
					R.anim.activity_left_right_out);
			break;
		case R.id.guide_page_register:
		case R.id.guide_page_login:
		case R.id.btn_register:
		case R.id.btn_login:
			intent = new Intent(activity, RegisterActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_right_left_in,
					R.anim.activity_left_right_out);
			break;
		}
	}
}
