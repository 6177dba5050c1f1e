/*
 * Opens PostdetailActivity with the item's post as the Serializable "data" extra; unlike
 * CommentClickListener, it does not set the "comment" flag.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovel.app.activity.PostdetailActivity;

class DetailClickListener implements View.OnClickListener {
    
    final PostItemView view;
    final int position;
    
    DetailClickListener(PostItemView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks at position 4 are ignored and no activity starts.
        if (position != 4) {
            Intent intent = new Intent(view.context, PostdetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", view.postData);
            intent.putExtras(bundle);
            view.context.startActivity(intent);
        }
    }
}
