/*
 * While the list scrolls, shows the top bar once the selected tab's row has scrolled out. It
 * copies that tab's label and icon into the bar. Tab 0 leaves the bar untouched.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.view.View;
import android.widget.AbsListView;

class TopBarScrollListener implements AbsListView.OnScrollListener{

	final PersonalDetail detail;
	
	TopBarScrollListener(PersonalDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if(detail.tab!=0){
			// Example: with tab 2, a firstVisibleItem of 2 or more shows the bar with
			// fansCountText and the video icon. Scrolling back to 0 or 1 hides it.
			if(firstVisibleItem>=detail.tab){
				detail.closeBar.setVisibility(View.VISIBLE);
				switch(detail.tab){
				case 1:
					   detail.nameText.setText(detail.followCountText.getText().toString());
					   detail.badgeIcon.setImageResource(R.drawable.icon_pic);
					break;
				case 2:
					detail.nameText.setText(detail.fansCountText.getText().toString());
					detail.badgeIcon.setImageResource(R.drawable.icon_video);
					break;
				case 3:
					detail.nameText.setText(detail.signatureText.getText().toString());	
					detail.badgeIcon.setImageResource(R.drawable.icon_live_s);
					break;
				}
			}else{
				detail.closeBar.setVisibility(View.GONE);
			}
		}
	}
}
