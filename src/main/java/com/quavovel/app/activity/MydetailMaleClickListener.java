/*
 * Click handler for the male option. It stores the matching value in activity.sex, then lets
 * selectSex update the selection using maleBox.
 */
package com.quavovel.app.activity;

import android.view.View;

class MydetailMaleClickListener implements android.view.View.OnClickListener {
    final MydetailActivity activity;

    MydetailMaleClickListener(MydetailActivity mydetailactivity) {
        activity = mydetailactivity;
    }

    public void onClick(View view) {
        activity.sex = "\u7537";
        activity.selectSex(activity.maleBox);
    }
}
