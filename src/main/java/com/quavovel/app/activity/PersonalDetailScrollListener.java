/*
 * Loads the next page of posts when scrolling comes to rest with the last item visible.
 */
package com.quavovel.app.activity;

import android.widget.AbsListView;

import com.quavovel.app.util.Logger;

class PersonalDetailScrollListener implements AbsListView.OnScrollListener{

	final PersonalDetail detail;
	
	PersonalDetailScrollListener(PersonalDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			Logger.debug("已经停止");
			// This is checked only when scrolling stops, so reaching the end triggers one load per
			// stop rather than one per scroll frame.
			if(view.getLastVisiblePosition()==view.getCount()-1){
				detail.page=detail.page+1;
				detail.loadPosts();
			}
			break;
		}
	}
}
