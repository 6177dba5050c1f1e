/*
 * Opens PersonalDetail for the user of the feed item at a position fixed when the row was built.
 * It passes that user's id as "id", and "type" is 1 when the id equals UserInfo's userId, else 0.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.view.View;

import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.model.UserInfo;

class PersonalDetailTapListener implements View.OnClickListener {
	final int position;
	final FeedAdapter adapter;

	PersonalDetailTapListener(FeedAdapter feedAdapter, int pos) {
		adapter = feedAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PersonalDetail.class);
		// The item is read at click time, so it is whatever adapter.items holds at that index
		// then.
		if (((ConversationItem) adapter.items.get(position)).userId
				.equals(UserInfo.getInstance().userId)) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0);
		}
		intent.putExtra("id", ((ConversationItem) adapter.items.get(position)).userId);
		adapter.context.startActivity(intent);
	}
}
