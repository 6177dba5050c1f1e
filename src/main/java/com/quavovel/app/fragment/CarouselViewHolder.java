/*
 * Caches a carousel row's child views so CarouselAdapter can refill recycled rows without looking
 * them up again.
 */
package com.quavovel.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class CarouselViewHolder {
	public TextView title;

	public ImageView badge;

	public ImageView image;
}
