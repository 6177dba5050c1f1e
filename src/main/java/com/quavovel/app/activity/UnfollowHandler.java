/*
 * Handles the unfollow reply. Either failure callback shows the same toast and leaves the button
 * as it was. Success shows a toast, restores the follow label's unfollowed look, enables the icon
 * and clears the following flag. It reaches the screen through the dialog callback that created
 * it.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class UnfollowHandler extends JsonHttpResponseHandler{

	final UnfollowConfirmDialog owner;
	
	UnfollowHandler(UnfollowConfirmDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		quavovelApplication.showToast("取消关注失败");
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2,JSONObject arg3) {
		quavovelApplication.showToast("取消关注失败");
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
		quavovelApplication.showCenterToast("取消关注成功");
		owner.detail. followLabelText.setText("关注");
		 owner.detail. followLabelText.setTextColor(owner.detail.getResources().getColor(R.color.tab_selected));
		 owner.detail.followIcon.setEnabled(true);
		 owner.detail.following=false;	 
	}
}
