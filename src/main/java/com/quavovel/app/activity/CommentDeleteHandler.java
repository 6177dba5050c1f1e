/*
 * Handles the server reply to a comment delete started by CommentDeleteClickListener. Both failure
 * overloads show the same centred toast and change nothing else. Success shows a centred toast,
 * then reaches back through listener, adapter and activity to reload the comment list.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentDeleteHandler extends JsonHttpResponseHandler {
    final CommentDeleteClickListener listener;

    CommentDeleteHandler(CommentDeleteClickListener commentdeleteclicklistener) {
        listener = commentdeleteclicklistener;
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        quavovelApplication.showCenterToast("删除失败，请重试");
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        quavovelApplication.showCenterToast("删除失败，请重试");
    }

    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        quavovelApplication.showCenterToast("删除成功");
        listener.adapter.activity.loadComments();
    }
}
