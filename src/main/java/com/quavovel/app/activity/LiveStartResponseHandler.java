/*
 * Handles the server's reply to the start-push request sent after the frame upload. On failure it
 * logs the status and shows a network-error toast. On success it hides the spinner, shows the
 * title and schedules the restart timer. It then joins the chat room, fills the pending share
 * fields and configures sharing with them. The shared pending fields are read later by
 * LiveStartRunnable and LiveStartCallback.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.c.ShareUtils;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//直播开始
class LiveStartResponseHandler extends JsonHttpResponseHandler {
    final FrameUploadCompletion completion;

    LiveStartResponseHandler(FrameUploadCompletion frameUploadCompletion) {
        completion = frameUploadCompletion;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        Logger.log("" + statusCode);
        // The resources come from the LiveActivity reached back through the upload chain.
        quavovelApplication.showToast(completion.task.task.callback.activity.getResources().getString(R.string.toast_network_error3));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject jsonobject) {
        Logger.log("" + statusCode);
        quavovelApplication.showToast(completion.task.task.callback.activity.getResources().getString(R.string.toast_network_error3));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
        Logger.log("开始推流");
        // These UI updates run in this order: the spinner hides, the title copies from titleEdit,
        // then the restart timer and chat-room join start.
        completion.task.task.callback.activity.loadingProgress.setVisibility(View.GONE);
        completion.task.task.callback.activity.titleText.setText(completion.task.task.callback.activity.titleEdit.getText().toString());
        completion.task.task.callback.activity.scheduleRestart();
        completion.task.task.callback.activity.joinChatRoom2();

        try {
            // pendingText receives the uploaded image URL and pendingImagePath the title text. The
            // share dialog and bookmark call later read these same fields.
            completion.task.task.callback.activity.pendingText = completion.imageUrl;
            completion.task.task.callback.activity.pendingImagePath = completion.task.task.callback.activity.titleEdit.getText().toString();
            // Without a content key, pendingSubject falls back to a fixed invitation line. If
            // getString throws, the exception is only printed and pendingSubject keeps its earlier
            // value.
            if (completion.task.task.callback.activity.streamJson2.has("content")) {
                completion.task.task.callback.activity.pendingSubject = completion.task.task.callback.activity.streamJson2.getString("content");
            } else {
                completion.task.task.callback.activity.pendingSubject = "我正在直播，快来看看吧！";
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        // Runs even after a JSONException, using whatever the pending fields hold by then.
        ShareUtils.configure(completion.task.task.callback.activity, completion.task.task.callback.activity.liveId,
                completion.task.task.callback.activity.pendingText, completion.task.task.callback.activity.pendingImagePath, completion.task.task.callback.activity.pendingSubject, true);
    }
}
