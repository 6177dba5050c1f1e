/*
 * Moves a tab-wide bar by translation only.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under a row of equal tabs, one tab wide. It follows a pager as wide as its row: a page
 * scrolled by some pixels moves the bar by the same share of a tab.
 */
public class TabIndicator extends View {

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPageScrolled(int position, float offsetPixels) {
		float pageWidth = ((View) getParent()).getWidth();
		// Example: bar 100 px, parent 400 px, position 1, offset 200 px gives 100 × (1 + 0.5) =
		// 150 px. A parent not yet laid out adds no offset.
		setTranslationX(getWidth() * (position + (pageWidth > 0 ? offsetPixels / pageWidth : 0)));
	}
}
