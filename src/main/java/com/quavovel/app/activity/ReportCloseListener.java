/*
 * Click listener that closes the report screen by finishing the ReportActivity it was built with.
 */
package com.quavovel.app.activity;

import android.view.View;

class ReportCloseListener
implements View.OnClickListener
{
  final ReportActivity activity;

  ReportCloseListener(ReportActivity paramReportActivity)
  {
    this.activity = paramReportActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
