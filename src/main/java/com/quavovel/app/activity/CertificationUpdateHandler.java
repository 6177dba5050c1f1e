/*
 * Handles the response to a certification update request for CertificationActivity. Both failure
 * overloads, one for plain-text error bodies and one for JSON error bodies, close the activity's
 * progress dialog and show the same failure toast.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CertificationUpdateHandler extends JsonHttpResponseHandler
{
	final CertificationActivity activity;

	CertificationUpdateHandler(CertificationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		quavovelApplication.showToast("更新失败");
	}

	/**
	 * Runs when the error body parses as JSON, and logs that body before the shared failure
	 * handling.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObj)
	{
		// the error body may be missing
		if (jsonObj != null)
			Logger.debug(jsonObj.toString());
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		quavovelApplication.showToast("更新失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObj)
	{
	}

}
