/*
 * Handles the reply that creates a topic in PublishActivity's publish flow. On success the
 * returned id becomes topicId and uploads begin: one uploadImage per selected image for type 1, or
 * uploadFirstImage for type 5. One addTag request is also sent per tag view, each answered by a
 * PublishItemHandler. Failures log the status and dismiss the dialog with a retry toast.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PublishIdHandler extends JsonHttpResponseHandler {
	
	final PublishActivity activity;
	
	PublishIdHandler(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String response,
			Throwable throwable) {
		Logger.debug(statusCode + ":" + response + " " + throwable.getMessage());
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Logger.debug(statusCode + ":" + errorResponse + " " + throwable.getMessage());
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug(response.toString());
		// A reply without an id does nothing further, and the progress dialog stays shown.
		if(response.has("id")) {
			try {
				// The addTag calls below pass topicId, so it is stored first.
				activity.topicId = response.getString("id");
				if(activity.publishType == 1) {
					for(int i = 0;i < activity.selectedImages.size();i++) {
						activity.uploadImage(i);
					}
				} else if(activity.publishType == 5) {
					activity.uploadFirstImage();
				}
				
				// The loop bound is the tag layout's child count, and tags is read by the same
				// index.
				for(int i = 0;i < activity.tagLayout.getChildCount();i++) {
					PostApi.addTag(activity, activity.tags.get(i), UserInfo.getInstance().userId, activity.topicId, new PublishItemHandler(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
