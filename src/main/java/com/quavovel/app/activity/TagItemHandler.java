/*
 * Answers each addSticker request that TagListHandler sends for an accepted image. Failures
 * dismiss the progress dialog and show a retry toast. A success counts only once every image has
 * uploaded and been accepted. Then totalCount grows by one, and publishing moves to
 * fetchPublishInfo when it equals stickerCount.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class TagItemHandler extends JsonHttpResponseHandler {

	final List list;
	final TagListHandler parent;

	TagItemHandler(TagListHandler parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		if (parent.activity.progressDialog != null) {
			parent.activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		if (parent.activity.progressDialog != null) {
			parent.activity.progressDialog.dismiss();
		}
		quavovelApplication.showToast("发布失败，请重试");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		// Both counters are compared with selectedImages.size(), so with three images both must be
		// 3 before this sticker counts.
		if (parent.activity.uploadedCount == parent.activity.selectedImages.size()
				&& parent.activity.successCount == parent.activity.selectedImages.size()) {
			parent.activity.totalCount++;
			// With 2 and 3 stickers on two images, the fifth counted success makes totalCount 5
			// and triggers fetchPublishInfo.
			if (parent.activity.totalCount == parent.activity.stickerCount) {
				parent.activity.fetchPublishInfo();
			}
		}		
	}
}
