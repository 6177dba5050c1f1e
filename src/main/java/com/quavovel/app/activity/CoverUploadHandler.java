/*
 * Handles the server reply after the video cover is posted, reaching PublishActivity through its
 * UploadCompletionHandler. Both failure forms dismiss the progress dialog and show a retry toast.
 * Success logs the reply and calls fetchPublishInfo, and it does not dismiss the dialog here.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CoverUploadHandler extends JsonHttpResponseHandler {

	final UploadCompletionHandler parent;

	CoverUploadHandler(UploadCompletionHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String response, Throwable throwable) {
		if (parent.activity.progressDialog != null) {
			parent.activity.progressDialog.dismiss();
		}
		quavovelApplication
				.showToast("发布失败，请重试");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (parent.activity.progressDialog != null) {
			parent.activity.progressDialog.dismiss();
		}
		quavovelApplication
				.showToast("发布失败，请重试");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		Logger.debug(response.toString());
		parent.activity.fetchPublishInfo();
	}
}
