/*
 * Opens PostdetailActivity with the item's post as the "data" Serializable extra. view.postData is
 * read at click time, so the view's current post is the one sent.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovel.app.activity.PostdetailActivity;

class PostCoverClickListener implements View.OnClickListener {
    
    final PostItemView view;
    
    PostCoverClickListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, PostdetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", view.postData);
        intent.putExtras(bundle);
        view.context.startActivity(intent);
    }
}
