/*
 * Click handler that closes the web view screen by finishing the activity it was given at
 * construction.
 */
package com.quavovel.app.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
