/*
 * Pager adapter for the guide screens that builds a guide_page view for each position, with
 * guideImages as the background and guideIcons as the icon. instantiateItem adds the view to the
 * ViewPager and returns that view as the page key; isViewFromObject compares by identity, and
 * destroyItem removes the same view. No state is saved.
 */
package com.quavovel.app.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quavovel.app.R;

/**
 * Pager for the guide screens, with one page per entry in guideImages.
 */
class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		// The page count comes from guideImages, so guideIcons must be at least as long.
		return activity.guideImages.length;
	}

	@Override
	public Object instantiateItem(View arg0, int position) {
		View container = activity.layoutInflater
				.inflate(R.layout.guide_page, null);
		ImageView iconViw = (ImageView) container
				.findViewById(R.id.guide_page_icon);
		container.setBackgroundResource(activity.guideImages[position]);
		iconViw.setImageResource(activity.guideIcons[position]);
		((ViewPager) arg0).addView(container, 0);
		return container;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null saves nothing, and restoreState ignores what it is given, so the adapter
	 * keeps no state of its own.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
