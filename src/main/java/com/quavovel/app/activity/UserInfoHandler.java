package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.view.ChatHead;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a chat head from a user profile reply, then adds it to the broadcaster's chatHeadsView
 * when joining or removes it otherwise.
 */
class UserInfoHandler extends JsonHttpResponseHandler{

    final UserInfoFetchRunnable parent;

    UserInfoHandler(UserInfoFetchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Both failure overloads show the same network-check toast, and chatHeadsView is left
        // unchanged.
        quavovelApplication.showToast("获取用户信息失败，请检查网络");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("获取用户信息失败，请检查网络");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.debug(response.toString());
        try {
            ChatHead head = new ChatHead();
            String avatar = "";
            if (response.has("avatar")) {
                // Only the first avatar entry is used. An empty avatar array throws JSONException,
                // so nothing is added or removed.
                avatar = response.getJSONArray("avatar").get(0).toString();
            }
            String nickName = "";
            if (response.has("nickname")) {
                nickName = response.getString("nickname");
            }
            head.avatar = avatar;
            // The name comes from the requested userId rather than from the reply.
            head.name = parent.userId;
            // Unlike the player's handler, the change is applied right in this callback instead of
            // being posted with runOnUiThread.
            if (parent.joining) {
                parent.activity.chatHeadsView.addHead(head);
            } else {
                parent.activity.chatHeadsView.removeHead(head);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
