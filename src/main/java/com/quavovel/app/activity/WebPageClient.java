/*
 * WebView client that keeps navigation inside the view and manages the loading dialog. Each page
 * start schedules a timeout check on the main looper. Page finish hides the error view, shows the
 * web view and dismisses the dialog. Load errors and SSL errors only dismiss the dialog before
 * deferring to the default handling.
 */
package com.quavovel.app.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavovel.app.R;
import com.quavovel.app.util.Logger;

class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageClient(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.log("");
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.findViewById(R.id.error_view).setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.loadingDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new Handler is made on each call and nothing cancels the posted check, so every
        // started page gets its own timeout.
        new Handler(activity.getMainLooper()).postDelayed(new PageTimeoutRunnable(this), activity.timeout);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadingDialog.dismiss();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.loadingDialog.dismiss();
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        boolean result;
        // Back goes to the previous page while there is history; otherwise the default handling
        // decides.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack();
            result = true;
        } else {
            result = super.shouldOverrideKeyEvent(view, event);
        }
        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("");
        // Loading the URL here and returning true keeps links inside this view instead of handing
        // them to another app.
        view.loadUrl(url);
        return true;
    }
}
