/*
 * Handles the reply to addImages in PublishActivity's publish flow, an array with one object per
 * image. Each object with _id is counted as accepted, and its id is added to pendingList. The
 * stickers that TagInfo.getTags holds for that image index are added to stickerCount and sent with
 * addSticker, each answered by a TagItemHandler. An image without stickers may call
 * fetchPublishInfo itself once all counters match. Failures log and dismiss the dialog with a
 * retry toast.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.model.TagInfo;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TagListHandler extends JsonHttpResponseHandler {
	
	final PublishActivity activity;
	
	TagListHandler(PublishActivity activity) {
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
			JSONArray errorResponse) {
		Logger.debug(statusCode + ":" + errorResponse + " " + throwable.getMessage());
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
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		Logger.debug(response.toString());

		JSONObject jobj = null;
		// The array index i doubles as the image index for TagInfo.getTags, so the reply order
		// must match the order in which images were sent.
		for(int i = 0;i < response.length();i++) {
			try {
				jobj = response.getJSONObject(i);
				// Objects without _id are passed over and not added to successCount.
				if(jobj.has("_id")) {
					activity.successCount++;
					activity.pendingList.add(jobj.getString("_id"));
					
					List<TagInfo> tagList = TagInfo.getTags(i);
					// An image with no stickers can finish publishing right here, but only once
					// every image has both uploaded and been accepted and no sticker is pending.
					if(tagList == null || tagList.size() == 0) {
						if (activity.uploadedCount == activity.selectedImages.size()
								&& activity.successCount == activity.selectedImages.size()
								&& activity.totalCount == activity.stickerCount) {
							activity.fetchPublishInfo();
						}
						continue;
					}
					
					// TagItemHandler compares its running total to the stickers of every image.
					activity.stickerCount += tagList.size();
					// Each sticker is sent with this image's _id and the topicId that
					// PublishIdHandler stored.
					for(int j = 0;j < tagList.size();j++) {
						TagInfo tagInfo = tagList.get(j);
						PostApi.addSticker(activity, 1, tagInfo.text, tagInfo.x, tagInfo.y, tagInfo.direction, tagInfo.type, UserInfo.getInstance().userId, activity.topicId, jobj.getString("_id"), new TagItemHandler(this, tagList));
					}
				}
			} catch (JSONException e) {
				// A malformed entry is logged and the loop goes on to the next image.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Logger.debug(response.toString());
	}
}
