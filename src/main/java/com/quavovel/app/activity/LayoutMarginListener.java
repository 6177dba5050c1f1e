/*
 * Layout listener that sets a left margin to a quarter of the recording progress bar's measured
 * width once that width is known.
 */
package com.quavovel.app.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutMarginListener implements  ViewTreeObserver.OnGlobalLayoutListener {

    final VideoRecordActivity activity;
    final RelativeLayout.LayoutParams params;
    LayoutMarginListener(VideoRecordActivity activity, RelativeLayout.LayoutParams params){
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // It removes itself on its first call, so it runs only once; a 400 px wide bar gives a
            // 100 px margin.
            activity.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            params.leftMargin = activity.progressBar.getMeasuredWidth()/4;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
