/*
 * Row click handler that opens PersonalDetail for the tapped user. It sets extra "id" to that
 * userId, and sets "type" to 1 when the userId equals the activity's uid and 0 otherwise.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FansItemClickListener implements AdapterView.OnItemClickListener {
	final FansAndFollowActivity activity;

	FansItemClickListener(FansAndFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, PersonalDetail.class);
		if (activity.fansItemList.get(position).userId.equals(activity.uid)) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0);
		}
		intent.putExtra("id", activity.fansItemList.get(position).userId);
		activity.startActivity(intent);
	}

}
