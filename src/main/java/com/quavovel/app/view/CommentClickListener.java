/*
 * Opens PostdetailActivity for the item's post, passed as the Serializable "data" extra, with a
 * "comment" extra set to true.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavovel.app.activity.PostdetailActivity;

class CommentClickListener implements View.OnClickListener {
    
    final PostItemView view;
    final int position;
    
    CommentClickListener(PostItemView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks at position 4 are ignored and no activity starts.
        if(position != 4)
        {
            Intent intent = new Intent(view.context, PostdetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", view.postData);
            intent.putExtra("comment", true);
            intent.putExtras(bundle);
            view.context.startActivity(intent);
        }
    }
}
