/*
 * Requests one user's profile and passes it to PlayUserInfoHandler. joining is carried along so
 * the reply can add or remove that user's viewer head.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.UserApi;

class PlayUserInfoFetchRunnable implements Runnable{

    final LivePlayActivity activity;
    final String userId;
    final boolean joining;

    PlayUserInfoFetchRunnable(LivePlayActivity activity, String userId, boolean joining) {
        this.activity = activity;
        this.userId = userId;
        this.joining = joining;
    }

    @Override
    public void run() {
        UserApi.getUser(activity, userId,
                new PlayUserInfoHandler(PlayUserInfoFetchRunnable.this));
    }
}
