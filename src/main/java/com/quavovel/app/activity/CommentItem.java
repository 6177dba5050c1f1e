/*
 * Plain holder for one comment's display and identity fields. LivePostCommentsLoadHandler fills
 * it, and CommentListAdapter and CommentDeleteClickListener read it.
 */
package com.quavovel.app.activity;

 class CommentItem {
    final LivePostdetailActivity activity;

    public String avatarUrl;

    public String commentId;

    public String content;

    public String nickname;

    public String time;

    public String userId;

    CommentItem(LivePostdetailActivity livepostdetailactivity) {
        activity = livepostdetailactivity;
    }
}
