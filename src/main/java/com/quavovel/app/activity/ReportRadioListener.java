/*
 * Keeps ReportActivity.reason in step with the report-reason radio group. Each change copies the
 * checked button's label into the activity, where the submit listener reads it.
 */
package com.quavovel.app.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ReportRadioListener
implements RadioGroup.OnCheckedChangeListener
{
  final ReportActivity activity;

  ReportRadioListener(ReportActivity paramReportActivity)
  {
    this.activity = paramReportActivity;
  }

  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    // The button is found by the group's current checked id through the activity's view tree.
    RadioButton localRadioButton = (RadioButton)this.activity.findViewById(paramRadioGroup.getCheckedRadioButtonId());
    this.activity.reason = localRadioButton.getText().toString();
  }
}
