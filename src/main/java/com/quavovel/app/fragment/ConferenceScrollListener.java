/*
 * Loads the next page of ConferenceFragment once scrolling comes to rest with the last row
 * visible.
 */
package com.quavovel.app.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.quavovel.app.util.Logger;

class ConferenceScrollListener implements OnScrollListener {
	final ConferenceFragment fragment;

	ConferenceScrollListener(ConferenceFragment Conferencefragment) {
		this.fragment = Conferencefragment;
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		// 当不滚动时, 如果已经滚到底部, 自动加载下一页数据
		case OnScrollListener.SCROLL_STATE_IDLE:
			Logger.debug("已经停止");
			// With 10 rows, positions run 0 to 9, so the next page loads when row 9 is on screen
			// at rest. The page is advanced before loadPage so the request asks for the following
			// page.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				fragment.page++;
				fragment.loadPage(fragment.page);
			}
			break;
		}

	}

}
