/*
 * Second step of an upload: it receives the JSON reply from the token URL and starts the file
 * upload with the Qiniu SDK, using the reply's uptoken field as the token. A key given at
 * construction names the stored file. A null key makes it take the key field from the reply and
 * keep it in UploadHelper.lastUploadKey for later reads. When uploadHost is set, it becomes a
 * fixed zone used over plain HTTP; otherwise the SDK defaults apply. If the reply lacks a needed
 * field, the exception is only printed and the completion handler is never called.
 */
package com.quavovel.app.upload;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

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
            final Handler main = new Handler(Looper.getMainLooper());
            uploadManager.put(file, uploadTokenKey, json.getString("uptoken"), new UpCompletionHandler() {
                @Override
                public void complete(final String uploadKey, final ResponseInfo info, final JSONObject response) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            completionHandler.complete(uploadKey, info, response);
                        }
                    });
                }
            }, new UploadOptions(new HashMap<String, String>(), null, false, null, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
