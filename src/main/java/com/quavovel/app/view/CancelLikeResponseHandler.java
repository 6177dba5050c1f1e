/*
 * Handles the server reply to un-liking a post, a request started by LikeClickListener. Failures
 * only show a toast. Success puts the row back in the not-liked state and then calls toggleFollow
 * on the item view with the post id and list position.
 */
package com.quavovel.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class CancelLikeResponseHandler extends JsonHttpResponseHandler{
    
    final LikeClickListener parent;
    
    CancelLikeResponseHandler(LikeClickListener parent) {
        this.parent = parent;
    }
        
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        quavovelApplication.showToast("取消点赞失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        quavovelApplication.showToast("取消点赞失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Re-enabling repostIcon makes the next LikeClickListener click send a like again, because
        // that listener chooses between like and unlike from this enabled flag.
        parent.view.repostIcon.setEnabled(true);
        quavovelApplication.showToast("已取消点赞");
        // The shown count is postData.likeCount minus one and postData is not changed, so a stored
        // 10 displays 9.
        parent.view.likeCount.setText((parent.view.postData.likeCount-1)+"");
        // Black marks the not-liked state; LikeResponseHandler2 sets the same label red.
        parent.view.likeCount.setTextColor(parent.view.context.getResources().getColor(R.color.black));
         parent.view.toggleFollow(parent.view.postData.id,parent.position);
    }
    
}
