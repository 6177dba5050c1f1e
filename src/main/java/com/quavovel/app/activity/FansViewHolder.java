/*
 * Row views that FansListAdapter caches in each row's tag, so findViewById runs only when a row is
 * inflated.
 */
package com.quavovel.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class FansViewHolder {
	ImageView relationView;
	TextView nameView;
	ImageView avatarView;
	TextView subDetailView;
	TextView detailView;
}
