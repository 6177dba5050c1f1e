/*
 * Response handler for saving an edit from EditeinfoActivity. Failures show a centered toast and
 * keep the screen open, and the JSON failure also logs the error body. On success it dismisses the
 * progress dialog if one exists, shows a centered toast, returns the edited text as the result for
 * edit types 2 and 3, and finishes the activity.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class EditInfoUpdateHandler extends JsonHttpResponseHandler {
	final EditeinfoActivity activity;

	EditInfoUpdateHandler(EditeinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		quavovelApplication.showCenterToast("更新失败");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// String.valueOf turns a null errorResponse into the text "null", so the log call always
		// gets a string.
		Logger.log(String.valueOf(errorResponse));
		quavovelApplication.showCenterToast("更新失败");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		quavovelApplication.showCenterToast("更新成功");

		switch (activity.editType) {
		case 2:
		case 3:
			// For types 2 and 3 the caller receives RESULT_OK with the field text under "text".
			// Other types finish without a result set here.
			Intent intent = new Intent();
			intent.putExtra("text", activity.infoEditText.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			break;
		}

		activity.finish();
	}
}
