/*
 * Caches a category row's child views, including the subscribe button, for SubscribeAdapter and
 * SubscribeClickListener.
 */
package com.quavovel.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class SubscribeViewHolder {
	TextView title;

	TextView description;

	ImageView image;

	ImageView subscribeButton;
}
