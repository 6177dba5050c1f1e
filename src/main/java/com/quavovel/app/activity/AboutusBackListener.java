/*
 * Closes the AboutusActivity it was built with whenever the view it listens to is clicked.
 */
package com.quavovel.app.activity;

import android.view.View;

class AboutusBackListener
implements View.OnClickListener
{
  final AboutusActivity activity;

  AboutusBackListener(AboutusActivity paramAboutusActivity)
  {
    this.activity = paramAboutusActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
