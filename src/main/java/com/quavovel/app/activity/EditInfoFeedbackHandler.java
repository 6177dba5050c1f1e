/*
 * Response handler for a feedback submission from EditeinfoActivity. A JSON failure shows a retry
 * toast and leaves the screen open; success shows a centered toast and finishes the activity.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class EditInfoFeedbackHandler extends JsonHttpResponseHandler {
	final EditeinfoActivity activity;

	EditInfoFeedbackHandler(EditeinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// Only the JSONObject failure overload is overridden, so failures delivered through the
		// other overloads are not handled here.
		quavovelApplication.showToast("反馈失败,请重试");
	};

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		quavovelApplication.showCenterToast("反馈成功");
		activity.finish();
	}
}
