package com.quavovel.app.activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.Logger;

import org.json.JSONObject;

/**
 * Called once per finished upload, whatever its outcome.
 */
class UploadCompletionHandler implements UpCompletionHandler {

	int index;
	final PublishActivity activity;

	public UploadCompletionHandler(PublishActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void complete(String s, ResponseInfo info, JSONObject obj) {
		Logger.debug(String.valueOf(obj));
		if (!info.isOK()) {
			// A failed upload ends publishing as the other publish steps' failures do.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			quavovelApplication.showToast("发布失败，请重试");
			return;
		}
		// uploadedCount rises on every successful completion. The branch below runs once, when it equals
		// selectedImages.size().
		activity.uploadedCount++;
		// continue once every selected image has finished uploading
		if (activity.uploadedCount == activity.selectedImages.size()) {
			if (activity.publishType == 1) {
				publishAlbum();
			} else if (activity.publishType == 5) {
				// UploadHelper.lastUploadKey must still hold this upload's key when the last
				// completion arrives.
				activity.imageUrls.add(UploadHelper.fileUrl("http://zone2.media.example/"
						+ UploadHelper.lastUploadKey));
				publishCover();
			}
		}
	}

	private void publishAlbum() {
		PostApi.addImages(activity, activity.imageUrls, UserInfo
				.getInstance().userId, activity.topicId, new TagListHandler(
				activity));
	}

	private void publishCover() {
		// The video path sends only the first URL, which is the one just added.
		PostApi.addVideo(activity, activity.imageUrls.get(0), UserInfo
				.getInstance().userId, activity.topicId, null,
				new CoverUploadHandler(this));
	}
}
