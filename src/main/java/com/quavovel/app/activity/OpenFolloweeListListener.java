/*
 * On click, opens FansAndFollowActivity with type 2, the title from detail_following_title and the
 * shown user's id as uid.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.content.Intent;
import android.view.View;

class OpenFolloweeListListener implements View.OnClickListener{

	final PersonalDetail detail;
	
	OpenFolloweeListListener(PersonalDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(detail,FansAndFollowActivity.class);
		intent.putExtra("type",2 );
		intent.putExtra("title",detail.getResources().getString(R.string.detail_following_title));
		intent.putExtra("uid", detail.userId);
		detail.startActivity(intent);
	}
}
