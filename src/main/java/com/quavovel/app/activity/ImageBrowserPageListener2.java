/*
 * Tracks the image browser's pager. Selecting a page records its index in currentIndex and moves
 * the indicator there, while scroll callbacks only log their position or state.
 */
package com.quavovel.app.activity;

import android.support.v4.view.ViewPager;

import com.quavovel.app.util.Logger;

/**
 * 页面滑动监听器
 *
 */
class ImageBrowserPageListener2 implements ViewPager.OnPageChangeListener {
    final ImageBrowserActivity activity;

    ImageBrowserPageListener2(ImageBrowserActivity imageBrowserActivity) {
        this.activity = imageBrowserActivity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float offset,
                               int offsetPixels) {
        Logger.log("" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.log("" + state);
    }
}
