/*
 * Handles the JSON reply for a MessageSyncHandler task. On success the task is marked synced if
 * any array element equals its user id, and the message count is set from the synced and found
 * flags. The message is then stored and the callback is notified. Both failure overloads store the
 * message unchanged and still call the callback's onSuccess.
 */
package com.quavovel.app.util;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class JsonStatusHandler extends JsonHttpResponseHandler {

    final MessageSyncHandler task;

    JsonStatusHandler(final MessageSyncHandler task) {
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        task.dao.insertOrReplace(task.message);

        if (task.callback != null) {
            task.callback.onSuccess();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        task.dao.insertOrReplace(task.message);

        if (task.callback != null) {
            task.callback.onSuccess();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i ++) {
                if (task.userId.equals(response.getString(i))) {
                    task.synced = true;
                }
            }

            // synced and found give 0, only synced gives 1, and only found gives 2. When neither
            // is set, the count is left as it was.
            if (task.synced && task.found) {
                task.message.setCount(0);
            } else if (task.synced && !task.found) {
                task.message.setCount(1);
            } else if (!task.synced && task.found) {
                task.message.setCount(2);
            }

            task.dao.insertOrReplace(task.message);

            if (task.callback != null) {
                task.callback.onSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
