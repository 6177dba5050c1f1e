/*
 * Fills the search screen's keyword area with tappable chips from a hot-keyword reply, choosing
 * the list by the activity's current searchType. The reply may be an array of three lists indexed
 * by type, or an object with img, video and people lists. The array form wires each chip to
 * SearchTagClickListener and the object form to SearchTypeClickListener. Every failure form logs
 * the status and shows the network-failed toast without touching the layout.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchListHandler extends JsonHttpResponseHandler {

	/**
	 * Screen that owns the chip layout and searchType; the click listeners reach it through this
	 * field.
	 */
	final SearchActivity searchActivity;

	SearchListHandler(SearchActivity activity) {
		this.searchActivity = activity;
	}

	/**
	 * All three failure overloads behave alike: they log the status code, show the toast and keep
	 * any chips already shown.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.debug(statusCode + "");
		quavovelApplication.showToast(this.searchActivity.getResources().getString(
				R.string.network_failed));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		Logger.debug(statusCode + "");
		quavovelApplication.showToast(this.searchActivity.getResources().getString(
				R.string.network_failed));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Logger.debug(statusCode + "");
		quavovelApplication.showToast(this.searchActivity.getResources().getString(
				R.string.network_failed));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray responseResult) {
		Logger.debug(responseResult.toString());
		// Cleared before parsing so that repeated replies replace the chips rather than add to
		// them.
		this.searchActivity.resultWrapLayout.removeAllViews();
		
		try {
			// Type 0 reads index 0 and type 1 reads index 1; any other value, including a negative
			// one, reads index 2. For example, type 1 with [["a"],["b","c"],[]] gives chips b and
			// c.
			JSONArray hotSearch;
			// 按照用户的类型加载热点
			if(searchActivity.searchType == 0) {
				hotSearch = responseResult.getJSONArray(0);
			}else if(searchActivity.searchType == 1) {
				hotSearch = responseResult.getJSONArray(1);
			}else {
				hotSearch = responseResult.getJSONArray(2);
			}
			
			// Each keyword becomes a 13sp chip on a gray background; a JSONException midway keeps
			// the chips added before it.
			for(int i=0; i<hotSearch.length(); i++) {
				TextView hotView = new TextView(this.searchActivity);
				hotView.setText(hotSearch.getString(i));
				hotView.setTextColor(searchActivity.getResources().getColor(R.color.highlight_text));
				hotView.setBackgroundResource(R.drawable.bg_keywords_gray);
				hotView.setTextSize(13);
				
				// Tapping the chip runs a search with its text.
				hotView.setOnClickListener(new SearchTagClickListener(this, hotView));
				searchActivity.resultWrapLayout.addView(hotView);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseResult) {
		Logger.debug(responseResult.toString());
		this.searchActivity.resultWrapLayout.removeAllViews();
			
		JSONArray hotSearch;
		
		try {
			// An unknown type gets an empty array, so the layout stays empty; a missing key throws
			// and also leaves it empty.
			switch(searchActivity.searchType) {
			case 0:
				// 图片
				hotSearch = responseResult.getJSONArray("img");
				break;
			case 1:
				// 视频
				hotSearch = responseResult.getJSONArray("video");
				break;
			case 2:
				// 用户
				hotSearch = responseResult.getJSONArray("people");
				break;
			default:
				hotSearch = new JSONArray();
				break;
			}
			
			for(int i=0; i<hotSearch.length(); i++) {
				TextView hotView = new TextView(this.searchActivity);
				hotView.setText(hotSearch.getString(i));
				hotView.setTextColor(searchActivity.getResources().getColor(R.color.highlight_text));
				hotView.setBackgroundResource(R.drawable.bg_keywords_gray);
				hotView.setTextSize(13);
				
				// Same chip as in the array form, but wired to SearchTypeClickListener.
				hotView.setOnClickListener(new SearchTypeClickListener(this, hotView));
				searchActivity.resultWrapLayout.addView(hotView);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
