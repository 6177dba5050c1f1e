/*
 * Reacts to the result of a comment delete request sent by CommentDeleteListener. Both failure
 * forms show a retry toast. Success shows a confirmation and calls sendReply on the post detail
 * activity with all-null arguments.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteResponseHandler extends JsonHttpResponseHandler {
	
	final CommentDeleteListener outer;
	
	DeleteResponseHandler(CommentDeleteListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		quavovelApplication.showCenterToast("删除失败，请重试");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		quavovelApplication.showCenterToast("删除失败，请重试");
	}
	
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
		quavovelApplication.showCenterToast("删除成功");
		// Nothing is removed from the adapter here; any change to the list comes from what
		// sendReply does with null arguments.
		outer.adapter.activity.sendReply(null, null, null);
	}
	
}
