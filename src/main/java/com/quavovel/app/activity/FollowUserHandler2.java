/*
 * Handles the reply to a follow request. Both failure callbacks only show a toast. Success
 * switches the follow label to its followed look, disables the icon and sets the screen's
 * following flag.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class FollowUserHandler2 extends JsonHttpResponseHandler{

	final PersonalDetail detail;
	
	FollowUserHandler2(PersonalDetail detail) {
		this.detail = detail;
	}

	/**
	 * This overload covers non-JSON failure bodies and the next one covers JSON error bodies, so
	 * either kind of failure gives the same toast.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		quavovelApplication.showToast("关注失败");
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, Throwable arg2,JSONObject arg3) {
		 quavovelApplication.showToast("关注失败");
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
		 quavovelApplication.showCenterToast("关注成功");
		 detail.followLabelText.setText("已关注");
		 detail.followLabelText.setTextColor(detail.getResources().getColor(R.color.followed_text));	
		 detail.followIcon.setEnabled(false);
	     detail.following=true;	    
	}
}
