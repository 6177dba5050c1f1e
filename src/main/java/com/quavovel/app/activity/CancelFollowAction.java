/*
 * Dialog callback that, when the user confirms, asks FriendApi to unfollow userId on behalf of the
 * current user. CancelFollowResultHandler then reports the outcome and updates the activity's
 * list.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.FriendApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class CancelFollowAction extends DialogCallback {

	final FansAndFollowActivity activity;
	final String userId;

	CancelFollowAction(FansAndFollowActivity activity,
			DialogHelper dialogHelper, String userId) {
		super(dialogHelper);
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		// The target is userId and the acting user comes from the UserInfo singleton; the handler
		// reads the activity and userId back from this object.
		FriendApi.unfollow(activity, userId, UserInfo.getInstance().userId,
				new CancelFollowResultHandler(this));
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}

}
