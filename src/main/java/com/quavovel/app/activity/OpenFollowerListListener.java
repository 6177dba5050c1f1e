/*
 * Makes the same launch as the followee listener, but with type 1 and the detail_fans_title
 * string. The type and the title are what set the two launches apart.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.view.View;

class OpenFollowerListListener implements View.OnClickListener {

	final PersonalDetail detail;

	OpenFollowerListListener(PersonalDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(detail,  FansAndFollowActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("uid", detail.userId);
		intent.putExtra("title",detail.getResources().getString(R.string.detail_fans_title));
		detail.startActivity(intent);
	}
}
