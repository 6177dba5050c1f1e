/*
 * Launches PostdetailActivity for view.postData, bundled under the "data" key. The body matches
 * OpenDetailClickListener and PostCoverClickListener, so any change to the extras format has to be
 * made in all three.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovel.app.activity.PostdetailActivity;

class PostDetailOpenListener implements View.OnClickListener {
    
    final PostItemView view;
    
    PostDetailOpenListener(PostItemView view) {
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
