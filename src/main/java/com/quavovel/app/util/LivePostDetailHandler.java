/*
 * Opens the live post detail screen from a stream lookup response. On success it passes the
 * comments array and the whole response to LivePostdetailActivity as string extras; on failure it
 * only logs the status code.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.activity.LivePostdetailActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class LivePostDetailHandler extends JsonHttpResponseHandler {
    final Context context;

    LivePostDetailHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        Logger.log("" + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            Intent intent = new Intent(this.context, LivePostdetailActivity.class);
            // A response without like_comments.comments throws JSONException, which is printed,
            // and no screen opens.
            intent.putExtra("commentsarray",
                    response.getJSONObject("like_comments").getJSONArray("comments").toString());
            intent.putExtra("obj", response.toString());
            this.context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
