/*
 * Opens the personal detail screen for the held user id. The type extra is 1 when the id equals
 * UserInfo's current userId and 0 otherwise. A null id makes the click do nothing.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.view.View;

import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.model.UserInfo;

class UserProfileClickListener implements View.OnClickListener {
    String userId;
    final PostItemView postItemView;

    public UserProfileClickListener(PostItemView postItemView, String userId) {
        this.postItemView = postItemView;
        this.userId = userId;
    }

    public void onClick(View v) {
        if (this.userId != null) {
            Intent intent = new Intent(this.postItemView.context, PersonalDetail.class);
            if (this.userId.equals(UserInfo.getInstance().userId)) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 0);
            }

            intent.putExtra("id", this.userId);
            this.postItemView.context.startActivity(intent);
        }

    }
}
