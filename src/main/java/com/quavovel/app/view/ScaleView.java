/*
 * Draws a red bar one column wide at the left of this layout and moves it across screen-width
 * columns by changing the left padding. setColumns sizes the bar and jumps to a column, and
 * setProgress shifts it in proportion to a drag distance.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class ScaleView extends LinearLayout {
	private View bar;
	private int offset;
	private int columns = 3;

	public ScaleView(Context context) {
		super(context);		
		initBar();
	}
	
	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initBar();
	}
	
	/**
	 * The width comes from the resources' display metrics, in pixels.
	 */
	public static int getScreenWidth(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	private void initBar(){
		bar = new View(getContext());
		bar.setBackgroundColor(0xfff44336);
		addView(bar);
	}
	
	//Will use left-end padding to implement gesture slide visually
	public void setProgress(int targetColumn, float delta){
		// Column start plus the drag's share of a column. On a 1080 px screen with 3 columns,
		// column 1 and delta 540 give 360 + 360 × 540 / 1080 = 540.
		float baseProgress = targetColumn * (getScreenWidth(getContext()) / (float)columns) + offset;
		setPadding((int)(baseProgress + (getScreenWidth(getContext()) / (float)columns) * (delta / getScreenWidth(getContext()))), 0, 0, 0);
	}
	
	/**
	 * newColumns must be nonzero. offset is reset to 0, the bar is made one column wide, and the
	 * padding jumps to the start of currentDisplay.
	 */
	public void setColumns(int newColumns, int currentDisplay){
		offset = 0;
		bar.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth(getContext()) / newColumns - offset * 2, LayoutParams.MATCH_PARENT));
		setPadding(((int)(((getScreenWidth(getContext()) / (float)newColumns)) * currentDisplay)) + offset, 0, 0, 0);
		columns = newColumns;
	}
}
