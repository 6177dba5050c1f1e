package com.quavovel.app.activity;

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
		// type is 1 here. The title comes from resources, not from the response.
		intent.putExtra("type", 1);
		intent.putExtra("uid", detail.userId);
		intent.putExtra("title",detail.getResources().getString(2131493082));
		detail.startActivity(intent);
	}
}
