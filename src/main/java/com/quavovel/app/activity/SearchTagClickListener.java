/*
 * Starts a search for a tapped keyword chip. The chip's text is copied into the search box, the
 * empty view is hidden, and a request for offset 0 and size 10 is sent with a new
 * SearchResponseHandler bound to the activity's current searchType.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.app.api.SearchApi;

// 点击搜索标签时间监听器
class SearchTagClickListener implements View.OnClickListener{

	final SearchListHandler handler;
	final TextView tagView;
	
	SearchTagClickListener(SearchListHandler handler, TextView tagView){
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
