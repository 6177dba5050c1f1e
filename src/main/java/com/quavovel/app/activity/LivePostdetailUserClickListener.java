/*
 * Item click handler that opens PersonalDetail for the post's author, whose id is read from the
 * userid field of activity.postData. The intent extra type is 1 when the author is the signed-in
 * user and 0 otherwise; id carries the author's id.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.model.UserInfo;

import org.json.JSONException;

class LivePostdetailUserClickListener implements AdapterView.OnItemClickListener {
    final LivePostdetailActivity activity;

    LivePostdetailUserClickListener(LivePostdetailActivity livepostdetailactivity)
    {
        activity = livepostdetailactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String avatarUrl = null;
        try {
            if (activity.postData != null)
                avatarUrl = activity.postData.getString("userid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached with null before the post has loaded, or when getString threw because userid was
        // missing; the click is then dropped.
        if (avatarUrl == null)
            return;
        Intent intent = new Intent(activity, PersonalDetail.class);
        if(avatarUrl.equals(UserInfo.getInstance().userId))
            intent.putExtra("type", 1);
        else
            intent.putExtra("type", 0);
        intent.putExtra("id", avatarUrl);
        activity.startActivity(intent);
    }
}
