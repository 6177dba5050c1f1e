package com.quavovel.app.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page indicator in step with the guide pager.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * onPageSelected passes the page position to updateIndicator; the other callbacks do nothing.
	 */
	@Override
	public void onPageSelected(int position) {
		activity.updateIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
