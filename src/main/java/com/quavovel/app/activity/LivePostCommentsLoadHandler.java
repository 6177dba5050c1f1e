/*
 * Parses the post-detail reply into the activity's comment list and refreshes its views. The whole
 * reply is stored as activity.postData, which LivePostdetailUserClickListener reads later. Each
 * entry of like_comments.comments becomes a CommentItem. The list is cleared first, so a reload
 * replaces the old entries instead of appending. Failures are ignored.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.AppUtils;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LivePostCommentsLoadHandler extends JsonHttpResponseHandler {
    final LivePostdetailActivity activity;

    LivePostCommentsLoadHandler(LivePostdetailActivity livepostdetailactivity) {
        activity = livepostdetailactivity;
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
    }

    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        activity.postData = jsonobject;
        try {
            // A reply without like_comments returns here, before the header, adapter and view are
            // refreshed, even though postData has already been replaced.
            if(!activity.postData.has("like_comments"))
                return;
            activity.likeComments = activity.postData.getJSONObject("like_comments").getJSONArray("comments");
            activity.commentItems.clear();
            // A JSONException on any entry ends the loop: items added before it stay, later ones
            // are dropped, and the refresh below still runs.
            for(int k = 0; k < activity.likeComments.length(); k++) {
                JSONObject jsonobject1 = activity.likeComments.getJSONObject(k);
                CommentItem commentitem = new CommentItem(activity);
                JSONObject jsonobject3 = jsonobject1.getJSONObject("user");
                // Only the first avatar URL is used; an empty avatar array throws and stops
                // parsing at this entry.
                commentitem.avatarUrl = jsonobject3.getJSONArray("avatar").getString(0);
                commentitem.nickname = jsonobject3.getString("nickname");
                commentitem.content = jsonobject1.getString("comment");
                // ctime is parsed by AppUtils to a long, then turned into a relative-time label
                // for display.
                long date = AppUtils.parseIsoDate(jsonobject1.getString("ctime"));
                commentitem.time = AppUtils.formatTimeAgo(date);
                commentitem.userId = jsonobject3.getString("_id");
                commentitem.commentId = jsonobject1.getString("_id");
                activity.commentItems.add(commentitem);
            }
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // Runs after parsing even when a JSONException was caught; the header binds the raw reply
        // with flag true.
        activity.postHeader.bindData(jsonobject, true);
        activity.commentAdapter.notifyDataSetChanged();
        activity.updateView();
    }
}
