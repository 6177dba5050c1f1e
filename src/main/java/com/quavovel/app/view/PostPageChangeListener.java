/*
 * Keeps the page indicators in step with the image pager: each page selection redraws
 * indicatorLayout for postData.media.size() pages at the new position. The scroll callbacks are
 * empty.
 */
package com.quavovel.app.view;

import android.support.v4.view.ViewPager;

class PostPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final PostItemView view;
    
    PostPageChangeListener(PostItemView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.addIndicators(view.indicatorLayout, view.postData.media.size(), position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        
    }
}
