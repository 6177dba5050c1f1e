/*
 * A step that re-posts itself, advancing the looping pager one page per delayTime while autoScroll
 * is on. Otherwise it only checks again after 5 seconds.
 */
package com.quavovel.app.view;

class CycleAutoScrollRunnable implements Runnable {
    final CycleView cycleView;

    CycleAutoScrollRunnable(CycleView cycleView) {
        this.cycleView = cycleView;
    }

    public void run() {
        if (this.cycleView.autoScroll) {
            // Pages cycle through 1 to itemCount+1; e.g. itemCount 3 goes 1, 2, 3, 4, then 4 % 4 +
            // 1 = 1. Landing on 1 jumps there without animation and re-posts at once, so the next
            // step animates to 2.
            this.cycleView.currentItem = this.cycleView.currentItem % (this.cycleView.itemCount + 1) + 1;
            if (this.cycleView.currentItem == 1) {
                this.cycleView.viewPager.setCurrentItem(this.cycleView.currentItem, false);
                this.cycleView.handler.post(this.cycleView.autoScrollRunnable);
            } else {
                this.cycleView.viewPager.setCurrentItem(this.cycleView.currentItem);
                this.cycleView.handler.postDelayed(this.cycleView.autoScrollRunnable, this.cycleView.delayTime);
            }
        } else {
            this.cycleView.handler.postDelayed(this.cycleView.autoScrollRunnable, 5000L);
        }

    }
}
