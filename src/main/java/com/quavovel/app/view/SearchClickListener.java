/*
 * Starts the search screen with the held text in the "text" extra, using the post item view's
 * context.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.view.View;

import com.quavovel.app.activity.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    String text;
    final PostItemView postItemView;

    public SearchClickListener(PostItemView postItemView, String text) {
        this.postItemView = postItemView;
        this.text = text;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.postItemView.context, SearchActivity.class);
        intent.putExtra("text", this.text);
        this.postItemView.context.startActivity(intent);
    }
}
