/*
 * Receives the user metadata reply for ProfileFragment. It first hands the reply to
 * UserCountsHandler, built with the given UserDataManager, and then redraws the counts text.
 */
package com.quavovel.app.fragment;

import com.quavovel.app.data.user.UserCountsHandler;
import com.quavovel.app.data.user.UserDataManager;

import org.apache.http.Header;
import org.json.JSONObject;

// internal inner callback: in ProfileFragment
class UserInfoHandler extends UserCountsHandler {
    final ProfileFragment profileFragment;

    UserInfoHandler(ProfileFragment fragment, UserDataManager metaManager) {
        super(metaManager);
        this.profileFragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
        // Only the parent handles a failure, and the counts text keeps whatever it last showed.
        super.onFailure(statusCode, headers, t, response);
    }

    // call super, update stats
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // super runs first, so updateStats reads the counts only after the parent has handled the
        // reply.
        super.onSuccess(statusCode, headers, response);
        profileFragment.updateStats();
    }
}
