/*
 * Applies a successful like or unlike to the playback item on the UI thread: it changes the shown
 * count by one, shows a toast, keeps the new like's id, calls broadcastUpdate, then flips liked.
 */
package com.quavovel.app.view;

import com.quavovel.app.quavovelApplication;

import org.json.JSONException;
import org.json.JSONObject;

class LikeUiUpdater implements Runnable {
	final LikeResponseHandler handler;
	final JSONObject response;
	
	LikeUiUpdater(LikeResponseHandler handler, JSONObject response) {
		this.handler = handler;
    	this.response = response;
	}
	
	@Override
	public void run() {
		if(handler.playbackView.liked){
			// Pre-decrement shows the new count: if likeCount is 5, the text is "4" and the field
			// becomes 4.
			handler.playbackView.likeCountView.setText("" + --handler.playbackView.likeCount);
			quavovelApplication.showToast("已取消点赞");
		}
		else{
			// Pre-increment, so a count of 5 shows "6" and the field becomes 6.
			handler.playbackView.likeCountView.setText("" + ++handler.playbackView.likeCount);
			quavovelApplication.showToast("已点赞");
			try {
				// Only a new like stores the returned id; if _id is absent, the error is logged
				// and likeId keeps its old value.
				handler.playbackView.likeId = response.getString("_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.playbackView.broadcastUpdate(false);
		// Flipped last so the branch above tests the state from before the request.
		handler.playbackView.liked = !handler.playbackView.liked;
	}

}
