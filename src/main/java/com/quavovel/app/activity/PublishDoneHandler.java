/*
 * Handles the final publish reply for PublishActivity. Both failure forms dismiss the progress
 * dialog and show a retry toast, which leaves the activity open. Success dismisses the dialog,
 * finishes the activity, shows a centred success toast and broadcasts the result through the
 * activity.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class PublishDoneHandler extends JsonHttpResponseHandler {
	
	final PublishActivity activity;
	
	PublishDoneHandler(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String response,
			Throwable throwable) {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// finish only schedules the close, so the broadcast below can still use the activity.
		activity.finish();
		quavovelApplication.showCenterToast("发布成功");
		activity.broadcastPublishSuccess();
	}
}
