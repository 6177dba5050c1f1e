/*
 * Turns one page of search hits into SearchResultItem entries on the search activity and refreshes
 * its list. The activity's pageOffset decides whether the page replaces or extends resultItems.
 * pageLoading is cleared on every outcome so that SearchScrollListener can ask for the next page.
 * Hits are parsed as users when this handler's searchType is 2 and as posts otherwise; a post
 * without a user is dropped, while a hit that fails partway is still added with the fields read so
 * far.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 搜索结果响应
class SearchResponseHandler extends JsonHttpResponseHandler {

	/**
	 * Type captured when the request was made. Parsing branches on this copy, not on the
	 * activity's current searchType, so a reply that arrives after the user switches type is read
	 * in the shape it was requested for.
	 */
	int searchType;
	final SearchActivity searchActivity;

	public SearchResponseHandler(SearchActivity activity, int searchType) {
		this.searchActivity = activity;
		this.searchType = searchType;
	}

	/**
	 * Every failure overload clears pageLoading before the toast; without that, scrolling would
	 * never request another page.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.debug(statusCode + "");
		this.searchActivity.pageLoading = false;
		quavovelApplication.showToast(this.searchActivity.getResources().getString(
				R.string.network_failed));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		Logger.debug(statusCode + "");
		this.searchActivity.pageLoading = false;
		quavovelApplication.showToast(this.searchActivity.getResources().getString(
				R.string.network_failed));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Logger.debug(statusCode + "");
		this.searchActivity.pageLoading = false;
		quavovelApplication.showToast(this.searchActivity.getResources().getString(
				R.string.network_failed));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray responseResult) {
		Logger.debug(responseResult.toString());
		this.searchActivity.pageLoading = false;
		// Only an empty first page counts as "no results"; an empty later page simply adds
		// nothing.
		if(this.searchActivity.pageOffset == 0 && responseResult.length() == 0) {
			quavovelApplication.showToast("没有查到信息");
			this.searchActivity.emptyLayout.setVisibility(View.VISIBLE);
		}
		
		if(this.searchActivity.pageOffset == 0) {
			// 清空数组
			this.searchActivity.resultItems.clear();
		}
		
		this.searchActivity.resultWrapLayout.setVisibility(View.GONE);
		this.searchActivity.imageList.setVisibility(View.GONE);
		this.searchActivity.peopleLayout.setVisibility(View.GONE);
		
		for (int i = 0; i < responseResult.length(); i++) {

			// 用户
			if (searchType == 2) {
				// User hit: the title comes from the hit itself and the rest from _source. The
				// nickname falls back to the anonymous-user label, and room, hospital and subtitle
				// stay unset when absent.
				SearchResultItem item = new SearchResultItem(this.searchActivity);

				try {
					if (responseResult.getJSONObject(i).has("title")) {
						item.text = responseResult.getJSONObject(i)
								.getString("title");
					} else {
						item.text = "";
					}
					JSONObject dataObj = responseResult.getJSONObject(i)
							.getJSONObject("_source");
					if (dataObj.has("nickname")) {
						item.nickname = dataObj.getString("nickname");
					} else {
						item.nickname = "匿名用户";
					}

					item.userId = responseResult.getJSONObject(i)
							.getString("_id");
					// Takes the first avatar entry; a missing or empty avatar array throws and
					// ends parsing of this hit before room, hospital and subtitle are read.
					item.avatarUrl = dataObj.getJSONArray("avatar").getString(0);
					if(dataObj.has("room")) {
						item.room = dataObj.getString("room");
					}
					if(dataObj.has("hospital")) {
						item.hospital = dataObj.getString("hospital");
					}
					if(dataObj.has("title")) {
						item.subtitle = dataObj.getString("title");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				this.searchActivity.resultItems.add(item);
			} else {
				SearchResultItem item = new SearchResultItem(this.searchActivity);
				try {
					item.postId = responseResult.getJSONObject(i).getString("_id");
					
					if(responseResult.getJSONObject(i).has("title")) {
						item.title = responseResult.getJSONObject(i).getString("title");
					}
					
					if(responseResult.getJSONObject(i).has("content")) {
						item.text = responseResult.getJSONObject(i).getString("content");
					}
						
					JSONObject dataObj = responseResult.getJSONObject(i).getJSONObject("_data");
					// 如果数据为空
					if(!dataObj.has("user") || dataObj.getString("user").isEmpty() || dataObj.getString("user").equals("null")) {
						// Posts whose user is missing, empty or JSON null are skipped, because
						// continue bypasses the add below. getString returns the text "null" for a
						// JSON null, which is why that text is compared.
						continue;
					}
					JSONObject userObj = dataObj.getJSONObject("user");

					if (userObj.has("nickname")
							&& userObj.getString("nickname") != null && !userObj.getString("nickname").isEmpty()) {
						item.nickname = userObj.getString("nickname");
					}else {
						item.nickname = "匿名用户";
					}
					item.userId = userObj.getString("_id");
					if (searchType == 2) {
						item.avatarUrl = userObj.getJSONArray("avatar").getString(0);
					} else {
						// 1是照片，其他是视频
						if (responseResult.getJSONObject(i).getInt("media") == 1) {
							// For media 1 the thumbnail is the first image link with -P3 appended,
							// so "x" becomes "x-P3". Any other media value uses the first video
							// link with the frame suffix instead.
							item.avatarUrl = dataObj.getJSONArray("images").getJSONObject(0)
									.getString("imglink") + "-P3";
						} else {
							item.avatarUrl = dataObj.getJSONArray("videos").getJSONObject(0)
									.getString("vlink") + "?vframe/png/offset/4";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				this.searchActivity.resultItems.add(item);
			}

		}
		
		// Runs after every success, including an empty page.
		this.searchActivity.refreshAdapter();
	}

}
