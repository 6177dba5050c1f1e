/*
 * UserResponseHandler for an item-level request whose reply should refresh a list row. Each
 * callback first defers to the parent's handling with the given UserDataManager. Only a
 * JSON-object success also notifies the item view's callback through onStateChanged with the
 * stored position.
 */
package com.quavovel.app.view;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ItemUpdateResponseHandler extends UserResponseHandler {
    
    final PostItemView view;
    final int position;

    ItemUpdateResponseHandler(PostItemView view,
            UserDataManager datamanager, int position) {
        super(datamanager);
        this.view = view;
        this.position = position;
    }
    
    /**
     * This override and the next two only forward to the parent, so failures and array replies
     * never notify the view callback.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONArray response) {
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        // The parent runs first, so onStateChanged fires only after UserResponseHandler has
        // processed the reply.
        super.onSuccess(statusCode, headers, response);
      
        if (view.callback != null) {
            view.callback.onStateChanged(position);
        }
    }
}
