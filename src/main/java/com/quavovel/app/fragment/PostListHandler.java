/*
 * Receives one page of the conference feed and fills the fragment's shared items list. Page 0
 * replaces the list, later pages append to it, and then the adapter is notified. Both failure
 * paths show a network toast and stop the loading and refresh indicators. The empty title view
 * appears only when page 0 returns no posts, or when parsing fails with nothing loaded.
 */
package com.quavovel.app.fragment;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// internal inner callback: in ConferenceFragment
class PostListHandler extends JsonHttpResponseHandler {
    final ConferenceFragment fragment;
    final int page;

    PostListHandler(ConferenceFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    // log statusCode, show toast, hide loading
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseBody, Throwable error) {
        Logger.debug("" + statusCode);
        // Both failure overloads do the same work, so whichever form the library reports, the
        // loading layout hides and pull-to-refresh stops.
        quavovelApplication.showToast("获取数据失败，请检查网络");
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
    }

    // log statusCode, show toast, hide loading
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        Logger.debug("" + statusCode);
        quavovelApplication.showToast("获取数据失败，请检查网络");
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
    }

    // parse response, clear items if page 0, add posts to list, update adapter
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JSONArray getArray = null;
        try {
            Logger.debug(response.toString());
            // Clearing comes before parsing, so a page-0 reply without common_posts leaves the
            // list empty, and the catch then shows the title view.
            if (page == 0) fragment.items.clear();
            getArray = response.getJSONArray("common_posts");
            // For example, page 0 with 0 posts shows the title, while page 2 with 0 posts hides it
            // because earlier pages are still listed.
            if (getArray.length() == 0 && page == 0) {
                fragment.titleView.setVisibility(View.VISIBLE);
            } else {
                fragment.titleView.setVisibility(View.GONE);
            }
            for (int i = 0; i < getArray.length(); i++) {
                JSONObject current = getArray.getJSONObject(i);
                fragment.items.add(current);
            }
            fragment.loadingLayout.setVisibility(View.GONE);
            // Removing before adding keeps footerImage as a single header across repeated loads;
            // only the conference category shows it.
            fragment.listView.removeHeaderView(fragment.footerImage);
            if (fragment.category.equals("conference")) {
                fragment.listView.addHeaderView(fragment.footerImage);
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error on a later page keeps the title hidden, because the earlier items
            // remain.
            if (fragment.items.size() == 0) {
                fragment.titleView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after both success and a parse failure, ending the pull-to-refresh state either
        // way.
        fragment.refreshLayout.setRefreshing(false);
    }
}
