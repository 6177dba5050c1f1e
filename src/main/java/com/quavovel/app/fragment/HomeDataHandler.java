/*
 * Turns the discover reply into HomeFragment's carousel slides and its titled list rows. onSuccess
 * reads the first element of the array and appends one title and URL for each enabled section
 * among live, editerselected and hotposts. It then appends every carousel item to the fragment's
 * items, builds CarouselEntry rows, attaches the adapter and passes the slide URLs to the
 * CycleView. All results are appended to lists owned by HomeFragment, so another reply adds to
 * them instead of replacing them.
 */
package com.quavovel.app.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the discover reply. Every failure overload shows the same network toast while the fragment is attached.
 */
class HomeDataHandler extends JsonHttpResponseHandler {
	final HomeFragment fragment;

	HomeDataHandler(HomeFragment Homefragment) {
		this.fragment = Homefragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		if (fragment.isAdded())
			quavovelApplication.showToast(fragment.getResources().getString(
					R.string.networkinvalid));
	}

	public void onFailure(int statusCode, org.apache.http.Header[] headers,
			java.lang.Throwable throwable, org.json.JSONArray errorResponse) {
		if (fragment.isAdded())
			quavovelApplication.showToast(fragment.getResources().getString(
					R.string.networkinvalid));
	};

	public void onFailure(int statusCode, org.apache.http.Header[] headers,
			java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
		if (fragment.isAdded())
			quavovelApplication.showToast(fragment.getResources().getString(
					R.string.networkinvalid));
	};

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		try {
			Logger.debug(response.toString());
			// Only the first element is read. An empty array throws JSONException here, which the
			// catch below prints, and the screen is left unchanged.
			JSONObject discoverJsonObject = response.getJSONObject(0);

			JSONObject carouselJSONObject = discoverJsonObject.getJSONObject("carousel");
			JSONObject liveJsonObject = discoverJsonObject.getJSONObject("live");
			JSONObject editerselectedJsonObject = discoverJsonObject.getJSONObject("editerselected");
			JSONObject hotpostsJsonObject = discoverJsonObject.getJSONObject("hotposts");

			// Each enabled section adds its first text and its image URL in the same step, which
			// keeps carouselTitles and carouselImageUrls aligned by index.
			if (liveJsonObject.getBoolean("enable")) {
				fragment.carouselTitles.add(liveJsonObject.getJSONArray("texts").getString(0));
				fragment.carouselImageUrls.add(liveJsonObject.getString("imgurl"));
			}

			if (editerselectedJsonObject.getBoolean("enable")) {
				fragment.carouselTitles.add(editerselectedJsonObject.getJSONArray("texts").getString(0));
				fragment.carouselImageUrls.add(editerselectedJsonObject.getString("imgurl"));
			}

			if (hotpostsJsonObject.getBoolean("enable")) {
				fragment.carouselTitles.add(hotpostsJsonObject.getJSONArray("texts")
						.getString(0));
				fragment.carouselImageUrls.add(hotpostsJsonObject.getString("imgurl"));
			}

			// The interval can only raise the delay: from the default 3000, an interval of 5000
			// sets 5000, while 2000 leaves it at 3000. The long is cast to int.
			if (carouselJSONObject.getLong("interval") > fragment.delayTime) {
				fragment.delayTime = (int) carouselJSONObject.getLong("interval");
				fragment.cycleView.setDelayTime(fragment.delayTime);
			}

			JSONArray carouselItemJsonArray = carouselJSONObject.getJSONArray("items");
			// Sized to the carousel item count, so on the first reply urls[i] matches entry i of
			// items, which CycleClickListener reads when a slide is tapped.
			String urls[] = new String[carouselItemJsonArray.length()];

			for (int i = 0; i < carouselItemJsonArray.length(); i++) {
				JSONObject carouselItemJSONObject = carouselItemJsonArray
						.getJSONObject(i);
				CarouselItem carouselItem = new CarouselItem(fragment);
				carouselItem.imageUrl = carouselItemJSONObject.getString("imgurl");
				carouselItem.content = carouselItemJSONObject.getString("content");
				carouselItem.openType = carouselItemJSONObject.getString("opentype");

				fragment.items.add(carouselItem);
				urls[i] = carouselItem.imageUrl;
			}

			// Pairs titles and URLs by index into rows for CarouselAdapter.
			for (int i = 0; i < fragment.carouselImageUrls.size(); i++) {
				CarouselEntry carouselEntry = new CarouselEntry(fragment);
				carouselEntry.imageUrl = (String) fragment.carouselImageUrls.get(i);
				carouselEntry.title = (String) fragment.carouselTitles.get(i);

				fragment.carouselItems.add(carouselEntry);
			}
			// The adapter is attached only after its list is filled, so the first layout already
			// shows the rows.
			fragment.listView.setAdapter(fragment.carouselAdapter);
			fragment.cycleView.setImagesUrl(urls);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
