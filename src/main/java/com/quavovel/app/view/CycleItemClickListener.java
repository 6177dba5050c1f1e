/*
 * Reports a tap on a real page to the cycle view's listener. The pager position is shifted down by
 * one, because page 0 is a loop placeholder, so the first real page arrives as 0.
 */
package com.quavovel.app.view;

import android.view.View;

class CycleItemClickListener implements View.OnClickListener {
    final int position;
    final CyclePagerAdapter adapter;

    CycleItemClickListener(CyclePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.adapter.cycleView.onCycleClickListener != null) {
            this.adapter.cycleView.onCycleClickListener.onClick(this.position - 1);
        }

    }
}
