/*
 * Handles the user-info reply for one chat message. Both failure overloads show the same
 * network-error toast. On success a LiveChatMessage is built from the reply plus the pending id
 * and text, added to the chat's messages, and the adapter is refreshed on the UI thread. A missing
 * avatar or nickname field leaves an empty string.
 */
package com.quavovel.app.view;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler {
    final FetchUserInfoRunnable fetchTask;

    UserInfoResponseHandler(FetchUserInfoRunnable fetchTask) {
        this.fetchTask = fetchTask;
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        quavovelApplication.showToast("获取用户信息失败，请检查网络");
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("获取用户信息失败，请检查网络");
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log(response.toString());

        try {
            String avatar = "";
            if (response.has("avatar")) {
                // The avatar field is read as an array and only its first element is used; an
                // empty or non-array value throws JSONException, so no message is added.
                avatar = response.getJSONArray("avatar").get(0).toString();
            }

            String nickname = "";
            if (response.has("nickname")) {
                nickname = response.getString("nickname");
            }

            LiveChatMessage message = new LiveChatMessage(fetchTask.liveChat);
            message.avatar = avatar;
            message.nickname = nickname;
            // Picks a random slot: random() is in [0,1), so truncating it times the length gives 0
            // to length-1; e.g. length 4 and 0.8 give index 3.
            message.colorIndex = fetchTask.liveChat.colorIndexes[(int) (Math.random() * (double) fetchTask.liveChat.colorIndexes.length)];
            message.content = fetchTask.content;
            message.userId = fetchTask.userId;
            // runOnUiThread below requires the chat context to be an Activity.
            fetchTask.liveChat.messages.add(message);
            ((Activity) fetchTask.liveChat.context).runOnUiThread(new NotifyDataChangedRunnable(this));
        } catch (JSONException e) {
            // On a parse error the trace is printed and the message is dropped without a toast.
            e.printStackTrace();
        }

    }
}
