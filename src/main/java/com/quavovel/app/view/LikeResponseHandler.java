/*
 * Handles the server reply to a like or unlike of a playback item. A failure shows a toast chosen
 * by the item's liked flag. A success hands the response to a LikeUiUpdater run on the activity's
 * UI thread, which needs the view's context to be an Activity.
 */
package com.quavovel.app.view;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler extends JsonHttpResponseHandler { 
	/*
	 * Process echo on like button
	 * Show message, update UI and store like id
	 * */
	final PlaybackItemView playbackView;
	
	LikeResponseHandler(PlaybackItemView view){
		playbackView = view;
	}
	
	@Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// liked changes only after a success, so here it still holds the state before the request
		// and true means an unlike failed.
		if(playbackView.liked)
			quavovelApplication.showToast("取消点赞失败");
		else
			quavovelApplication.showToast("点赞失败");
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    	((Activity)playbackView.context).runOnUiThread(new LikeUiUpdater(this, response));
    }

}
