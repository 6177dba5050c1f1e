/*
 * On click, opens the collection screen, but only when the profile screen's type is 1. For any
 * other type the click does nothing.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

class OpenCollectListener implements View.OnClickListener {

	final PersonalDetail detail;

	OpenCollectListener(PersonalDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		if (detail.type == 1) {
			Intent intent = new Intent(detail, CollectActivity.class);
			detail.startActivity(intent);
		}
	}
}
