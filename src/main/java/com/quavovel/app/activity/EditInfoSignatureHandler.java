/*
 * Profile response handler for EditeinfoActivity that lets UserProfileHandler process the response
 * first and then shows the current value as a hint in the edit field. Which value it reads depends
 * on activity.editType: type 2 uses the "signature" string, type 3 uses the first element of the
 * "profile" array, and other types leave the hint unchanged.
 */
package com.quavovel.app.activity;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserProfileHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EditInfoSignatureHandler extends UserProfileHandler {
	final EditeinfoActivity activity;

	EditInfoSignatureHandler(EditeinfoActivity activity,
			UserDataManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// The superclass runs first, so its manager-backed processing finishes before the hint is
		// changed.
		super.onSuccess(statusCode, headers, response);

		try {
			switch (activity.editType) {
			case 2:
				if (response.has("signature")) {
					activity.infoEditText.setHint(response
							.getString("signature"));
				}
				break;
			case 3:
				if (response.has("profile")) {
					// Only index 0 of "profile" is shown. An empty array throws JSONException,
					// which is caught below and leaves the hint as it was.
					activity.infoEditText.setHint(response.getJSONArray(
							"profile").getString(0));
				}
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
