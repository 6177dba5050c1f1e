package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.view.ChatHead;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a viewer head from a user profile reply and posts AddViewerRunnable to the UI thread to
 * add or remove it.
 */
class PlayUserInfoHandler extends JsonHttpResponseHandler {

    final PlayUserInfoFetchRunnable parent;

    PlayUserInfoHandler(PlayUserInfoFetchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        // Both failure overloads show the same network-check toast and leave the viewer heads
        // unchanged.
        quavovelApplication.showToast("获取用户信息失败，请检查网络");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        quavovelApplication.showToast("获取用户信息失败，请检查网络");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug(response.toString());
        try {
            ChatHead head = new ChatHead();
            // A missing avatar key leaves an empty string, and the head is still built and posted.
            String avatar = "";
            if (response.has("avatar")) {
                // Only the first avatar entry is taken. An empty array throws JSONException, which
                // is printed, and then no head is posted.
                avatar = response.getJSONArray("avatar").get(0).toString();
            }
            String nickName = "";
            if (response.has("nickname")) {
                nickName = response.getString("nickname");
            }
            head.avatar = avatar;
            // The head name is the userId given to the fetch, not a field from the reply.
            head.name = parent.userId;
            parent.activity.runOnUiThread(
                    new AddViewerRunnable(PlayUserInfoHandler.this,
                            head)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
