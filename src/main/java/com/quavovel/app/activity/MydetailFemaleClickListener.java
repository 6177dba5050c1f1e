/*
 * Click handler for the female option. It stores the matching value in activity.sex, then lets
 * selectSex update the selection using femaleBox.
 */
package com.quavovel.app.activity;

import android.view.View;

class MydetailFemaleClickListener implements android.view.View.OnClickListener {
    final MydetailActivity activity;

    MydetailFemaleClickListener(MydetailActivity mydetailactivity) {
        activity = mydetailactivity;
    }

    public void onClick(View view) {
        activity.sex = "\u5973";
        activity.selectSex(activity.femaleBox);
    }
}
