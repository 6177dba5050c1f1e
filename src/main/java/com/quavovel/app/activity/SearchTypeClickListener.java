/*
 * Does the same as SearchTagClickListener for chips built from the object-shaped keyword reply. It
 * copies the chip text into the search box, hides the empty view and sends an offset-0, size-10
 * request with a new SearchResponseHandler for the current searchType.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.api.SearchApi;

// 搜索类型标签点击监听器
class SearchTypeClickListener implements View.OnClickListener{

	final SearchListHandler handler;
	final TextView tagView;
	
	SearchTypeClickListener(SearchListHandler handler, TextView tagView) {
		this.handler = handler;
		this.tagView = tagView;
	}
	
	@Override
	public void onClick(View v) {
		handler.searchActivity.searchInput.setText(tagView.getText().toString());
		handler.searchActivity.emptyLayout.setVisibility(View.GONE);
		SearchApi.search(handler.searchActivity,
				"0", "10", handler.searchActivity.searchInput.getText()
						.toString(), handler.searchActivity.getSearchType(), new SearchResponseHandler(handler.searchActivity, handler.searchActivity.searchType));
	}

}
