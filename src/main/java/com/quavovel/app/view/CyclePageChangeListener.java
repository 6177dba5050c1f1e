/*
 * Keeps a looping pager's indicators and auto-scroll flag in step with paging. Selecting a page
 * lights the indicator for position minus one. When scrolling goes idle on a placeholder page at
 * either end, the pager jumps without animation to the real page it mirrors. currentItem is then
 * synced so the auto-scroll runnable continues from the page now shown.
 */
package com.quavovel.app.view;

import com.quavovel.app.R;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class CyclePageChangeListener implements ViewPager.OnPageChangeListener {
    final CycleView cycleView;

    CyclePageChangeListener(CycleView cycleView) {
        this.cycleView = cycleView;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < this.cycleView.indicators.size(); ++i) {
            // Indicators count from 0 while real pages start at 1, so placeholder page 0 lights no
            // indicator.
            if (i == position - 1) {
                ((ImageView) this.cycleView.indicators.get(i)).setImageResource(R.drawable.icon_point_02);
            } else {
                ((ImageView) this.cycleView.indicators.get(i)).setImageResource(R.drawable.icon_point_01);
            }
        }

    }

    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // 0 is SCROLL_STATE_IDLE. E.g. with itemCount 3, idle on page 0 jumps to 3 and idle on
            // page 4 jumps to 1.
            case 0:
                if (this.cycleView.viewPager.getCurrentItem() == 0) {
                    this.cycleView.viewPager.setCurrentItem(this.cycleView.itemCount, false);
                } else if (this.cycleView.viewPager.getCurrentItem() == this.cycleView.itemCount + 1) {
                    this.cycleView.viewPager.setCurrentItem(1, false);
                }

                this.cycleView.currentItem = this.cycleView.viewPager.getCurrentItem();
                this.cycleView.autoScroll = true;
                break;
            // 1 is SCROLL_STATE_DRAGGING, which pauses auto-scroll while the user drags.
            case 1:
                this.cycleView.autoScroll = false;
                break;
            // 2 is SCROLL_STATE_SETTLING, which turns auto-scroll back on once the finger lifts.
            case 2:
                this.cycleView.autoScroll = true;
        }

    }
}
