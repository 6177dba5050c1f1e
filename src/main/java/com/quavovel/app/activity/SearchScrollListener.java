package com.quavovel.app.activity;

import android.widget.AbsListView;

import com.quavovel.app.api.SearchApi;
import com.quavovel.app.util.Logger;

// 列表滚动的监听器
class SearchScrollListener implements AbsListView.OnScrollListener{

	final SearchActivity searchActivity;
	
	SearchScrollListener(SearchActivity searchActivity){
		this.searchActivity = searchActivity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Loads the next page only when scrolling stops with the last row visible and no page is
	 * pending. pageOffset is raised before the request, so the offset sent is already the new one.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				Logger.debug("已经停止");
				if (!searchActivity.pageLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
					// 加载新的数据
					searchActivity.pageLoading = true;
					searchActivity.pageOffset++;
					SearchApi.search(searchActivity,
							"" + searchActivity.pageOffset, "10", searchActivity.searchInput.getText().toString(),
							searchActivity.getSearchType(), new SearchResponseHandler(searchActivity, searchActivity.searchType));
				}
				break;

			}

		}

}
