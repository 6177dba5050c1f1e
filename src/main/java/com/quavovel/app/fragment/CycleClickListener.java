/*
 * Opens whatever a tapped carousel slide points to, using the position reported by CycleView to
 * pick a CarouselItem from HomeFragment.items. For openType "post" and "stream" the content goes
 * to PostUtils; for "webview" it is treated as a URL for WebViewActivity. Any other type, or empty
 * content, does nothing.
 */
package com.quavovel.app.fragment;

import android.content.Intent;

import com.quavovel.app.activity.WebViewActivity;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.view.OnCycleClickListener;

class CycleClickListener implements OnCycleClickListener {
	final HomeFragment fragment;

	CycleClickListener(HomeFragment Homefragment) {
		this.fragment = Homefragment;
	}

	@Override
	public void onClick(int position) {

		// The position must fall within HomeFragment.items, which HomeDataHandler fills in the
		// same order as the slide image URLs.
		if (!((CarouselItem) fragment.items.get(position)).content.isEmpty()) {

			if (((CarouselItem) fragment.items.get(position)).openType.equals("post")) {
				PostUtils.checkPostDetailLive(fragment.getActivity(),
						((CarouselItem) fragment.items.get(position)).content);
			} else if (((CarouselItem) fragment.items.get(position)).openType.equals("webview")) {
				Intent intent = new Intent(fragment.getActivity(),
						WebViewActivity.class);
				// Passes type 2 and the title as extras alongside the URL.
				intent.putExtra("type", 2);
				intent.putExtra("title", "详情");

				intent.putExtra("url", ((CarouselItem) fragment.items.get(position)).content);
				fragment.getActivity().startActivity(intent);

			} else if (((CarouselItem) fragment.items.get(position)).openType.equals("stream")) {
				PostUtils.livePostDetail(fragment.getActivity(),
						((CarouselItem) fragment.items.get(position)).content);
			}

		}
	}
}
