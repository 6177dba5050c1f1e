/*
 * Dialog callback that, on confirm, asks FriendApi to unfollow userId as the current user and
 * hands the result to UnfollowResultHandler. Cancel runs only the base dialog behavior.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.FriendApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class UnfollowConfirmAction extends DialogCallback {
	final FansAndFollowActivity activity;
	final String userId;

	UnfollowConfirmAction(FansAndFollowActivity activity,
			DialogHelper dialogHelper, String userId) {
		super(dialogHelper);
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		// UnfollowResultHandler reads the activity and userId back from this object when the
		// request succeeds.
		FriendApi.unfollow(activity, userId, UserInfo.getInstance().userId,
				new UnfollowResultHandler(this));
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}

}
