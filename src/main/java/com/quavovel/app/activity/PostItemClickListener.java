/*
 * Item click handler for the post's contact list. It opens PersonalDetail for the tapped contact,
 * passing the user id under "id" and "type" as 1 for the current user or 0 for anyone else.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.model.ContactInfo;
import com.quavovel.app.model.UserInfo;

class PostItemClickListener implements AdapterView.OnItemClickListener {
	
	final PostdetailActivity activity;
	
	PostItemClickListener(PostdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The click position indexes post.contacts directly, so the list must show contacts in
		// that same order.
		String userId = ((ContactInfo) activity.post.contacts.get(position)).userId;
		Intent intent = new Intent(activity, PersonalDetail.class);
		if (userId.equals(UserInfo.getInstance().userId)) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0);
		}
		intent.putExtra("id", userId);
		activity.startActivity(intent);
	}
	
}
