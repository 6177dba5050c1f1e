/*
 * An image view holding one boolean state; every tap on it is handled by the ToggleClickListener2
 * built in the constructor.
 */
package com.quavovel.app.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An on/off filter button: each tap tells the listener the state it had, then flips it
 * (ToggleClickListener2).
 */
public class FilterToggle extends ImageView {
	public interface OnToggleListener {
		void onToggle(boolean checked);
	}

	/**
	 * Starts false, so the first tap reports false and leaves the toggle on.
	 */
	boolean checked;
	/**
	 * Has no setter and stays null until code in this package assigns it.
	 */
	OnToggleListener listener;

	public FilterToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new ToggleClickListener2(this));
	}
}
