/*
 * Handles the reply to the like request from LikeClickListener, mirroring
 * CancelLikeResponseHandler with the opposite values. Failures only show a toast. Success disables
 * repostIcon so the next click un-likes, shows the count plus one in red and calls toggleFollow.
 */
package com.quavovel.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler2 extends JsonHttpResponseHandler {
    
    final LikeClickListener parent;
    
    LikeResponseHandler2(LikeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        quavovelApplication.showToast("点赞失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("点赞失败");

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A disabled repostIcon is the liked state that LikeClickListener checks before it chooses
        // dislikePost.
        parent.view.repostIcon.setEnabled(false);
        quavovelApplication.showCenterToast("已点赞");
        // The display is postData.likeCount + 1 and likeCount itself is not changed; for example,
        // a stored 10 shows 11.
        parent.view.likeCount.setText((parent.view.postData.likeCount+1)+"");
        parent.view.likeCount.setTextColor(parent.view.context.getResources().getColor(R.color.red));
        parent.view.toggleFollow(parent.view.postData.id,parent.position);
    }
}
