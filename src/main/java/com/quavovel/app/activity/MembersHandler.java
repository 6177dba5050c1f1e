/*
 * Turns the user-outline reply for the room's members into ChatHead entries. It then replaces the
 * play activity's viewer heads with them in one setHeads call.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.view.ChatHead;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MembersHandler extends JsonHttpResponseHandler {

    final FetchMembersRunnable parent;

    MembersHandler(FetchMembersRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Failures are only logged, and the viewer heads are left as they were.
        Logger.debug(statusCode + "");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            List<ChatHead> heads = new ArrayList<>();
            // Each element needs an avatar array and a userid string. The first avatar becomes the
            // head image, and userid becomes its name.
            JSONArray array = response.getJSONArray("userarray");
            for (int i = 0; i < array.length(); i++) {
                ChatHead head = new ChatHead();
                head.avatar = array.getJSONObject(i).getJSONArray("avatar").getString(0);
                head.name = array.getJSONObject(i).getString("userid");
                heads.add(head);
            }
            parent.parent.activity.viewerHeads.setHeads(heads);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
