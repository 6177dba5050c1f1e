/*
 * Click handler that finishes FansAndFollowActivity.
 */
package com.quavovel.app.activity;

import android.view.View;

class FansBackListener implements View.OnClickListener {
	final FansAndFollowActivity activity;

	FansBackListener(FansAndFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
