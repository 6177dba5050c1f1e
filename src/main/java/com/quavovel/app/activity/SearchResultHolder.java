/*
 * Per-row cache of child views that SearchResultAdapter looks up once and reuses whenever the row
 * is recycled.
 */
package com.quavovel.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

// ViewHolder
public class SearchResultHolder {
	TextView nameView;
	TextView hospitalView;
	TextView roomView;
	TextView subtitleView;
	TextView titleView;
	ImageView avatarView;
	ImageView thumbView;
}
