/*
 * Opens the about page in WebViewActivity when the view is clicked, passing a type of 0 and a
 * fixed web address as intent extras.
 */
package com.quavovel.app.activity;

import android.content.Intent;
import android.view.View;

/**
 * 关于我们点击事件
 *
 */
class AboutUsLinkListener implements View.OnClickListener {
    final AboutusActivity activity;

    AboutUsLinkListener(AboutusActivity aboutusActivity) {
        this.activity = aboutusActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("url", "http://www.company.example");
        this.activity.startActivity(intent);
    }
}
