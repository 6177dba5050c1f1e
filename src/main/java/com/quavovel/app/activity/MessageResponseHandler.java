/*
 * Reply handler for MessageActivity requests. Success does nothing beyond the base
 * JsonHttpResponseHandler handling, and failures are not overridden.
 */
package com.quavovel.app.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class MessageResponseHandler extends JsonHttpResponseHandler {
    final MessageActivity activity;
    MessageResponseHandler(MessageActivity messageactivity) {
        activity = messageactivity;
    }

    public void onSuccess(int i, Header[] aheader, JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
    }
}
