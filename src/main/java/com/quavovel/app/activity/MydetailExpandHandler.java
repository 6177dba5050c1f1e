/*
 * Runs one step of the header's shrink per message. arg1 carries the current height in pixels, and
 * the activity's maxLength field works as a step size. Each further step is posted to the
 * activity's collapseHandler after 1 ms.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.quavovel.app.util.AppUtils;

class MydetailExpandHandler extends Handler {

	final  MydetailActivity activity;
	
	MydetailExpandHandler(MydetailActivity activity) {
		this.activity = activity;
	}
	
	// Shrinks the header step by step until it is back at 220dp
	@Override
	public void handleMessage(Message msg) {
		  super.handleMessage(msg);
		  // Example: with arg1 at 1000 and a step of 10 the height becomes 990; the step then
		  // grows to 15, giving 975, then 955. The shrink speeds up on each round.
		  int maxLength =msg.arg1-activity.maxLength;
		 if(maxLength>AppUtils.dipToPx(activity, 220)){		
			 activity. maxLength+=5;		 
			 activity.headerImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxLength));
			 Message messageCollapse = new Message();
			 messageCollapse.what = 0;
			 messageCollapse.arg1 = maxLength;
			 activity.collapseHandler.sendMessageDelayed(messageCollapse, 1);
		 }else{
			 // Resetting the step to 10 makes the next shrink start at the same speed.
			 activity. maxLength=10;
			 activity.headerImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity, 220)));				 
		 }
	}
}
