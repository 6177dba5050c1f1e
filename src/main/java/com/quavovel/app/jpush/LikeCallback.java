/*
 * Handles the result of the like-list request that JpushReceiver makes for push kind 1. The
 * inherited handler processes the JSON array first, and then the receiver reloads streams and
 * broadcasts a refresh.
 */
package com.quavovel.app.jpush;

import com.quavovel.app.data.user.ListResponseHandler;
import com.quavovel.app.data.user.UserDataManager;

import org.apache.http.Header;
import org.json.JSONArray;

class LikeCallback extends ListResponseHandler {
    final JpushReceiver receiver;

    LikeCallback(JpushReceiver jpushReceiver, UserDataManager userDataManager, int push_type) {
        super(userDataManager, push_type);
        this.receiver = jpushReceiver;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        receiver.sendRefreshBroadcast();
    }
}
