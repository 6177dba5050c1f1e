/*
 * Submit-button listener for the report screen. It sends nothing until a reason is chosen, then
 * posts the report through IssueApi with the reason, the reported id and the current user's id.
 */
package com.quavovel.app.activity;

import android.view.View;

import com.quavovel.app.quavovelApplication;
import com.quavovel.app.api.IssueApi;
import com.quavovel.app.model.UserInfo;

class ReportSubmitListener
implements View.OnClickListener
{
  final ReportActivity activity;

  ReportSubmitListener(ReportActivity paramReportActivity)
  {
    this.activity = paramReportActivity;
  }

  public void onClick(View paramView)
  {
    // reason must be non-null here. An empty reason shows a toast asking the user to pick one, and
    // nothing is sent.
    if (this.activity.reason.isEmpty())
      quavovelApplication.showToast("请选择投诉内容");
    else
      IssueApi.reportIssue(this.activity, "1", this.activity.reason, this.activity.reportId, UserInfo.getInstance().userId, new ReportResponseHandler(this));
  }
}
