/*
 * Shows a web page in a WebView with a loading dialog, reading the URL, a page type and an
 * optional title from the launching intent. onCreate builds the views and dialog before loadPage,
 * which relies on both existing. The WebView is paused and resumed along with the activity.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.util.NetworkUtils;
import com.quavovel.app.view.WrapContentDialog;

public class WebViewActivity
extends BaseActivity
{
  ImageView backView;
  private TextView titleView;
  WebView webView = null;
  private String url = "";
  private int type = 0;
  Dialog loadingDialog = null;
  Handler handler = new WebLoadHandler(this);
  long timeout = 10000L;

  private Dialog createLoadingDialog(String paramString)
  {
    WrapContentDialog localWrapContentDialog = new WrapContentDialog(this, R.layout.dialog_loading, R.style.WrapContentDialog);
    // The dialog can be dismissed by back or an outside touch, and only the show_text view gets
    // the message.
    localWrapContentDialog.setCanceledOnTouchOutside(true);
    localWrapContentDialog.setTouchCancelable(true);
    localWrapContentDialog.setCancelable(true);
    TextView localTextView1 = (TextView)localWrapContentDialog.findViewById(R.id.percent);
    TextView localTextView2 = (TextView)localWrapContentDialog.findViewById(R.id.show_text);
    localTextView2.setText(paramString);
    return localWrapContentDialog;
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private void initViews()
  {
    this.webView = ((WebView)findViewById(R.id.notices_webview));
    // The WebView starts hidden, and JavaScript is enabled before WebPageClient is attached.
    this.webView.setVisibility(View.GONE);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setWebViewClient(new WebPageClient(this));
    this.titleView = ((TextView)findViewById(R.id.title));
    this.backView = ((ImageView)findViewById(R.id.back));
    this.backView.setOnClickListener(new BackClickListener(this));
    // Any earlier dialog is dismissed before a new one replaces the field, so no dialog window is
    // left showing.
    if (this.loadingDialog != null)
      this.loadingDialog.dismiss();
    this.loadingDialog = createLoadingDialog(getResources().getString(R.string.web_loading));
    this.loadingDialog.show();
  }

  private void loadPage()
  {
    this.type = getIntent().getIntExtra("type", 0);
    this.url = getIntent().getStringExtra("url");
    // A missing or empty url extra falls back to a fixed home page.
    if (TextUtils.isEmpty(this.url))
      this.url = "https://www.homepage.example";
    // Without a network the dialog is closed, a short toast is shown and nothing loads; the title
    // is still set below.
    if (!NetworkUtils.isNetworkConnected(getApplicationContext()))
    {
      this.loadingDialog.dismiss();
      Toast.makeText(this, getResources().getString(R.string.network_failed), 0).show();
    }
    else
    {
      this.webView.loadUrl(this.url);
    }
    // Type 2 without a title extra, and any type other than 0, 1 or 2, keep the layout's title.
    if (this.type == 0)
      this.titleView.setText("官网");
    else if (this.type == 1)
      this.titleView.setText("隐私与条款");
    else if ((this.type == 2) && (getIntent().hasExtra("title")))
      this.titleView.setText(getIntent().getStringExtra("title"));
  }

  @Override
  public void finish()
  {
    super.finish();
    // The WebView is paused after finishing; it is null only if initViews never ran.
    if (this.webView != null)
      this.webView.onPause();
  }

  public void onBackClick(View paramView)
  {
    finish();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_webview);
    initViews();
    loadPage();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.webView != null)
      this.webView.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.webView != null)
      this.webView.onResume();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }
}
