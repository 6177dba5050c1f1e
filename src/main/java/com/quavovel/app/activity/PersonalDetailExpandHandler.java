/*
 * Runs one step of the cover image's shrink per message. arg1 is the current height in pixels, and
 * the screen's pageSize field works as a step that grows by 5 each round. The next step is posted
 * to refreshHandler after 1 ms.
 */
package com.quavovel.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.quavovel.app.util.AppUtils;

class PersonalDetailExpandHandler extends Handler {

	final  PersonalDetail detail;
	
	PersonalDetailExpandHandler(PersonalDetail detail) {
		this.detail = detail;
	}
	
	// Shrinks the cover step by step until it is back at 250dp
	@Override
	public void handleMessage(Message msg) {
		  super.handleMessage(msg);
		  // Example: with arg1 at 800 and a step of 10 the cover becomes 790, then 775, until it
		  // would reach 250dp or less.
		  int maxLength =msg.arg1-detail.pageSize;
		 if(maxLength>AppUtils.dipToPx(detail, 250)){		
			 detail.pageSize+=5;		 
			 detail.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxLength));
			 Message messageCollapse = new Message();
			 messageCollapse.what = 0;
			 messageCollapse.arg1 = maxLength;
			 detail.refreshHandler.sendMessageDelayed(messageCollapse, 1);
		 }else{
			 // Resetting the step to 10 makes the next shrink start at the same speed.
			 detail. pageSize=10;
			 detail.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AppUtils.dipToPx(detail, 250)));				 
		 }
	}
}
