/*
 * Handles the profile request that DrawerCloseListener sends when the drawer closes without a
 * category pick. Failures go only to the UserProfileHandler base. On success the base runs first,
 * then the fragment takes its subscriptions and query from UserInfo and reloads posts.
 */
package com.quavovel.app.fragment;

import org.apache.http.Header;
import org.json.JSONObject;

import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserProfileHandler;
import com.quavovel.app.model.UserInfo;

class UserInfoResponseHandler extends UserProfileHandler {


    final DrawerCloseListener owner;

    UserInfoResponseHandler(DrawerCloseListener drawerCloseListener,
                            UserDataManager uDataManager) {
        super(uDataManager);
        owner = drawerCloseListener;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable,
                          JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

    }

    @Override
    public void onSuccess(int i, Header[] headers,
                          JSONObject jsonObject) {
        // The base call runs before UserInfo is read below, so the fields copied come after its
        // handling.
        super.onSuccess(i, headers, jsonObject);
        this.owner.owner.followedNames = UserInfo.getInstance().roomSubscribed;
        this.owner.owner.userId = UserInfo.getInstance().roomQuery;
        // An empty roomQuery turns filtering off, so loadPosts asks for the plain feed of 10; any
        // other value filters with a page of 20.
        this.owner.owner.filterByUser = !this.owner.owner.userId.isEmpty();
        this.owner.owner.loadPosts();
    }

}
