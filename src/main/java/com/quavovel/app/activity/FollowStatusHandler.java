/*
 * Handles the reply to a follow-status query. It sets the follow label's text and colour, the
 * follow icon's enabled state and the screen's following flag to match the reply.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowStatusHandler extends JsonHttpResponseHandler{

	final PersonalDetail detail;
	
	FollowStatusHandler(PersonalDetail detail) {
		this.detail = detail;
	}
	
	 @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
          Logger.debug(statusCode+"");
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {   
    		try {
				// Only the exact string "yes" counts as already followed, and any other value
				// takes the not-followed branch. A reply without "ret" throws, so the screen keeps
				// its current state.
				if(response.getString("ret").equals("yes")){
					detail. followLabelText.setText("已关注");
					detail. followLabelText.setTextColor(detail.getResources().getColor(R.color.followed_text));	
					detail.followIcon.setEnabled(false);
					detail.following=true;
				}else{
					detail. followLabelText.setText("关注");
					detail. followLabelText.setTextColor(detail.getResources().getColor(R.color.tab_selected));
					detail.followIcon.setEnabled(true);
					detail.following=false;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
    }
}
