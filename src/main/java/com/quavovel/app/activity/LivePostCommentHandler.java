/*
 * Handles the reply to posting a comment from LivePostdetailSendClickListener, which disables
 * sendButton before sending. Every outcome re-enables the button and dismisses progressDialog when
 * one exists; both failure overloads also show an error toast. On success it reloads the comments,
 * toggles the soft keyboard, clears the input and restores its hint.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class LivePostCommentHandler extends JsonHttpResponseHandler {
    final LivePostdetailSendClickListener listener;

    LivePostCommentHandler(LivePostdetailSendClickListener livepostdetailsendclicklistener) {
        listener = livepostdetailsendclicklistener;
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        quavovelApplication.showCenterToast("评论失败，请重试");
        listener.activity.sendButton.setEnabled(true);
        if(listener.activity.progressDialog != null)
            listener.activity.progressDialog.dismiss();
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        quavovelApplication.showCenterToast("评论失败，请重试");
        listener.activity.sendButton.setEnabled(true);
        if(listener.activity.progressDialog != null)
            listener.activity.progressDialog.dismiss();
    }

    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        quavovelApplication.showCenterToast("评论成功");
        listener.activity.loadComments();
        // Show flags 0 and hide flag 2 (InputMethodManager.HIDE_NOT_ALWAYS) make the toggle close
        // a keyboard that is open after typing.
        listener.activity.inputMethodManager.toggleSoftInput(0, 2);
        listener.activity.commentInput.setText("");
        listener.activity.commentInput.setHint("输入评论...");
        listener.activity.sendButton.setEnabled(true);
        if(listener.activity.progressDialog != null)
            listener.activity.progressDialog.dismiss();
    }
}
