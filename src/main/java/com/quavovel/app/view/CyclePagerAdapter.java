/*
 * Serves the cycle view's fixed list of image views as pages, adding and removing the same view
 * objects rather than creating new ones. Click listeners go on every page except the first and
 * last.
 */
package com.quavovel.app.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class CyclePagerAdapter extends PagerAdapter {
    final CycleView cycleView;

    CyclePagerAdapter(CycleView cycleView) {
        this.cycleView = cycleView;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.cycleView.imageViews.get(position));
        // 首尾两页是用于循环的占位页，不响应点击
        if (position != 0 && position != this.cycleView.imageViews.size() - 1) {
            ((ImageView) this.cycleView.imageViews.get(position)).setOnClickListener(new CycleItemClickListener(this, position));
        }

        // The page object is the view itself, which is why isViewFromObject compares by identity.
        return this.cycleView.imageViews.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same view object is removed here and may be added again later by instantiateItem.
        container.removeView((View) this.cycleView.imageViews.get(position));
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getCount() {
        return this.cycleView.imageViews.size();
    }
}
