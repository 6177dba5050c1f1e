/*
 * Handles the follow reply. Success sets the item view's moreText label and shows a toast with the
 * same text.
 */
package com.quavovel.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class FollowResponseHandler extends JsonHttpResponseHandler {
    
    final FollowClickListener parent;
    
    FollowResponseHandler(FollowClickListener parent) {
        this.parent = parent;
    }

    /**
     * Both failure overloads are empty, so a failed follow leaves the label unchanged and shows no
     * message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        parent.view.moreText.setText("已关注");
        quavovelApplication.showToast("已关注");
    }
}
