/*
 * Opens WebViewActivity with type 2 and the post content URL that PostApi builds from the post id,
 * adding the post title when there is one.
 */
package com.quavovel.app.view;

import android.content.Intent;
import android.view.View;

import com.quavovel.app.activity.WebViewActivity;
import com.quavovel.app.api.PostApi;

class WebViewOpenListener implements View.OnClickListener {
    
    final PostItemView view;
    
    WebViewOpenListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent webViewIntent = new Intent(view.context, WebViewActivity.class);
        webViewIntent.putExtra("type", 2);
        // For example, a post titled "A" sends "A" as the title; a post with a null or empty title
        // sends no title extra, whatever its content.
        if (view.postData.title != null && !view.postData.title.isEmpty()) {
            if (view.postData.title == null || view.postData.title.isEmpty()) {
                if (view.postData.content == null || view.postData.content.isEmpty()) {
                    webViewIntent.putExtra("title", "");
                } else {
                    webViewIntent.putExtra("title", view.postData.content);
                }
            } else {
                webViewIntent.putExtra("title", view.postData.title);
            }
        }
        webViewIntent.putExtra("url", PostApi.getPostContentUrl(view.postData.id));
        view.context.startActivity(webViewIntent);
    }
}
