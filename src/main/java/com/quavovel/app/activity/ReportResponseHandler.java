/*
 * Response handler for a submitted report. On failure it shows a retry toast and leaves the screen
 * open for another try. On success it shows a centered confirmation toast and finishes the
 * ReportActivity, reached through the submit listener.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class ReportResponseHandler extends JsonHttpResponseHandler
{
	final ReportSubmitListener submitter;

	ReportResponseHandler(ReportSubmitListener paramReportSubmitListener)
	{
		this.submitter = paramReportSubmitListener;
	}

	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
	{
		quavovelApplication.showToast("举报失败,请重试");
	}

	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
	{
		quavovelApplication.showCenterToast("举报成功");
		this.submitter.activity.finish();
	}
}
