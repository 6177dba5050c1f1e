/*
 * Sends a follow request for the post's author on behalf of the UserInfo user.
 * FollowResponseHandler handles the reply and updates this listener's item view.
 */
package com.quavovel.app.view;

import android.view.View;

import com.quavovel.app.api.FriendApi;
import com.quavovel.app.model.UserInfo;

class FollowClickListener implements View.OnClickListener {
    
    final PostItemView view;
    
    FollowClickListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FriendApi.follow(view.context, view.postData.userId, UserInfo.getInstance().userId, new FollowResponseHandler(this));
    }
}
