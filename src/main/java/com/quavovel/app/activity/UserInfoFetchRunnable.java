/*
 * Requests one user's profile for the broadcaster's activity and hands it to UserInfoHandler,
 * where joining decides whether the head is added or removed.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.UserApi;

class UserInfoFetchRunnable implements Runnable{

    final LiveActivity activity;
    final String userId;
    final boolean joining;

    UserInfoFetchRunnable(LiveActivity activity, String userId, boolean joining) {
        this.activity = activity;
        this.userId = userId;
        this.joining = joining;
    }

    @Override
    public void run() {
        UserApi.getUser(activity, userId,
                new UserInfoHandler(UserInfoFetchRunnable.this));
    }
}
