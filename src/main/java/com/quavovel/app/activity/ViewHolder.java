/*
 * Holds the views of one personal post row and the grid adapter that PersonalPostAdapter creates
 * for it.
 */
package com.quavovel.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.app.MyGridView;

public class ViewHolder {

	public ImageView imageView;
	public TextView titleView;
	public TextView subtitleView;
	public MyGridView gridView;
	public ImageGridAdapter gridAdapter;
}
