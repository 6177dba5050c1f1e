package com.quavovel.app.upload;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the token response. It needs "uptoken", and also "key" when no key was supplied.
 */
final class UploadTokenHandler extends JsonHttpResponseHandler {
    final String key;
    final File file;
    final UpCompletionHandler completionHandler;

    UploadTokenHandler(String key, File file, UpCompletionHandler completionHandler) {
        this.key = key;
        this.file = file;
        this.completionHandler = completionHandler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        try {
            String uploadTokenKey = key;

            // without a key of our own, the server picks one
            if (key == null) {
                uploadTokenKey = json.getString("key");
                UploadHelper.lastUploadKey = uploadTokenKey;
            }

            UploadManager uploadManager = UploadHelper.uploadHost == null ? new UploadManager() : new UploadManager(
                    new Configuration.Builder().zone(new FixedZone(new String[] {UploadHelper.uploadHost})).useHttps(false).build());
            // The SDK reports a failed upload on its own network thread: the app's handlers, which touch the
            // screen, get every outcome on the main thread.
            final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            uploadManager.put(file, uploadTokenKey, json.getString("uptoken"),
                    (k, info, res) -> main.post(() -> completionHandler.complete(k, info, res)), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
