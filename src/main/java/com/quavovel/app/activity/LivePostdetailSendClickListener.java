/*
 * Sends the text in commentInput as a comment on activity.postId by the signed-in user. sendButton
 * is disabled first, and only LivePostCommentHandler re-enables it, so no second send can start
 * while the request is pending.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.api.StreamApi;
import com.quavovel.app.model.UserInfo;

class LivePostdetailSendClickListener implements android.view.View.OnClickListener {
    final LivePostdetailActivity activity;

    LivePostdetailSendClickListener(LivePostdetailActivity livepostdetailactivity)
    {
        activity = livepostdetailactivity;
    }

    public void onClick(View view)
    {
        activity.sendButton.setEnabled(false);
        // The input is sent as typed, with no check for empty text.
        String comment = activity.commentInput.getText().toString();
        String avatarUrl = UserInfo.getInstance().nickname;
        String userPhoto = UserInfo.getInstance().userPhoto;
        StreamApi.addComment(activity, UserInfo.getInstance().userId, activity.postId, comment, new LivePostCommentHandler(this));
    }
}
