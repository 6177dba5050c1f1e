/*
 * Click listener that closes the search screen by finishing the SearchActivity it was built with.
 */
package com.quavovel.app.activity;

import android.view.View;

class SearchCloseListener
implements View.OnClickListener
{
  final SearchActivity activity;

  SearchCloseListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
