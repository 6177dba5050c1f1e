/*
 * Toggles a like on the item's post for the current user. The liked state is read from whether
 * repostIcon is enabled: enabled sends likePost and disabled sends dislikePost. Each reply handler
 * flips that flag when it succeeds.
 */
package com.quavovel.app.view;

import android.view.View;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;

class LikeClickListener implements View.OnClickListener {
    
    final PostItemView view;
    final int position;
    
    LikeClickListener(PostItemView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A user cannot like their own post: when postData.userId equals the logged-in id, a toast
        // is shown and no request is sent.
        if (!view.postData.userId.equals(UserInfo.getInstance().userId)){
            if(view.repostIcon.isEnabled())
                PostApi.likePost(view.context, UserInfo.getInstance().userId, view.postData.id , new LikeResponseHandler2(this));
            else 
                PostApi.dislikePost(view.context, UserInfo.getInstance().userId, view.postData.id , new CancelLikeResponseHandler(this));
        } else {
            quavovelApplication.showToast("不能给自己点赞");
        }
    }
}
