/*
 * Confirm and cancel callbacks for the unfollow dialog. Confirming runs the base behaviour, then
 * sends an unfollow request with the shown user's id and the id held by UserInfo's instance. The
 * reply goes to an UnfollowHandler that can reach this screen.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.FriendApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.view.DialogCallback;
import com.quavovel.app.view.DialogHelper;

class UnfollowConfirmDialog extends DialogCallback{

	final PersonalDetail detail;
	
	UnfollowConfirmDialog(PersonalDetail detail, DialogHelper dialogHelper) {
		super(dialogHelper);
		this.detail = detail;
	}

	@Override
	public void onConfirm() {
			super.onConfirm();     		    
		   FriendApi.unfollow(detail, detail.userId, UserInfo.getInstance().userId, new UnfollowHandler(this));					
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}
}
