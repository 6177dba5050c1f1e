/*
 * Answers each addTag request sent by PublishIdHandler. Failures log the status, reply and
 * throwable message, then dismiss the progress dialog reached through the parent and show a retry
 * toast. Success does nothing, so in this code tag replies never advance publishing.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class PublishItemHandler extends JsonHttpResponseHandler {
	
	final PublishIdHandler parent;
	
	PublishItemHandler(PublishIdHandler parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String response,Throwable throwable) {
		Logger.debug(statusCode + ":" + response + " " + throwable.getMessage());
		if(parent.activity.progressDialog != null) {
			parent.activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Logger.debug(statusCode + ":" + errorResponse + " " + throwable.getMessage());
		if(parent.activity.progressDialog != null) {
			parent.activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

}
