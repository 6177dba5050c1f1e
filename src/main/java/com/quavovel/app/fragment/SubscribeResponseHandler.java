/*
 * Reports the result of a subscribe or unsubscribe request. On success it rewrites the categories'
 * subscribed flags so that item 0 and the other items exclude each other. The failure overloads
 * only show a toast and change no state. After updating the flags, onSuccess sets
 * PostsFragment.pendingRefresh and notifies categoryAdapter so the rows redraw.
 */
package com.quavovel.app.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class SubscribeResponseHandler extends JsonHttpResponseHandler {
	final PostsFragment owner;

	/**
	 * The requested state, true for subscribe: it picks the toast and is the flag written to the
	 * tapped item.
	 */
	boolean subscribe;

	SubscribeViewHolder holder;

	int position;

	public SubscribeResponseHandler(
			PostsFragment postsFragment, int position, boolean subscribe,
			SubscribeViewHolder holder2) {
		super();

		this.owner = postsFragment;
		this.subscribe = subscribe;
		this.holder = holder2;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		if (subscribe) {
			quavovelApplication.showToast("订阅失败");
		} else {
			quavovelApplication.showToast("取消订阅失败");
		}

	}

	public void onFailure(int statusCode, org.apache.http.Header[] headers,
			java.lang.Throwable throwable, org.json.JSONObject response) {
		if (subscribe) {
			quavovelApplication.showToast("订阅失败");
		} else {
			quavovelApplication.showToast("取消订阅失败");
		}
	};

	public void onSuccess(int statusCode, org.apache.http.Header[] headers,
			org.json.JSONObject response) {
		if (subscribe) {
			quavovelApplication.showToast("订阅成功");
		} else {
			quavovelApplication.showToast("取消订阅成功");
		}

		// 订阅状态更新成功后, 同步各项的订阅状态

		if (position == 0) {// 如果点击了第一项
			subscribe = true;// 更新成订阅
			((SubscribeItem) owner.categories.get(position)).subscribed = subscribe;

			// Item 0 excludes the rest: with four categories, tapping item 0 leaves the flags
			// true, false, false, false.
			for (int i = 1; i < owner.categories.size(); i++) {
				((SubscribeItem) owner.categories.get(i)).subscribed = false;
			}

			owner.pendingRefresh = true;
		} else {// 如果点击了其他项, 则看是否还有订阅的, 如果没有, 则自动订阅第一项
			((SubscribeItem) owner.categories.get(position)).subscribed = subscribe;

			// Stays true only when no item from index 1 on is subscribed after the update; for
			// example, unsubscribing item 2 while item 1 is still subscribed sets it false.
			boolean hasSubscribe = true;
			for (int i = 1; i < owner.categories.size(); i++) {
				if (((SubscribeItem) owner.categories.get(i)).subscribed == true) {
					hasSubscribe = false;
				}
			}

			if (hasSubscribe) {// 如果没有订阅任何的;则订阅第一项;
				((SubscribeItem) owner.categories.get(0)).subscribed = true;

				for (int i = 1; i < owner.categories.size(); i++) {
					((SubscribeItem) owner.categories.get(i)).subscribed = false;
				}

				owner.pendingRefresh = true;
			} else {// 如果有一个订阅的,则不刷新
				((SubscribeItem) owner.categories.get(0)).subscribed = false;
				// Item 0 was cleared just above, keeping it exclusive of the still-subscribed
				// categories.
				owner.pendingRefresh = false;
			}
		}

		// Runs on every success, so the rows redraw with the new flags.
		owner.categoryAdapter.notifyDataSetChanged();
	};
}
