/*
 * Receives the refreshed JSON for one post and swaps it into the fragment's items, at the slot
 * whose _id matches postId. It then posts a PostItemUpdateRunnable with that index to the UI
 * thread, so only the matching row's likes are rebound. Failures are only logged, and when no item
 * matches, nothing changes.
 */
package com.quavovel.app.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// internal inner callback: in ConferenceFragment
class PostUpdateHandler extends JsonHttpResponseHandler {
    final ConferenceFragment fragment;
    final String postId;

    PostUpdateHandler(ConferenceFragment fragment, String postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    // log error statusCode
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.debug("" + statusCode);
    }

    // replace updated post in item list, refresh in ListView
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        for (int i = 0; i < fragment.items.size(); i++) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) fragment.items.get(i);
                if (obj.getString("_id").equals(postId)) {
                    fragment.items.remove(i);
                    // Removing and then inserting at the same i keeps the order, so the index
                    // handed to the runnable still points at the new post.
                    fragment.items.add(i, response);
                    // notify listview to update
                    fragment.getActivity().runOnUiThread(new PostItemUpdateRunnable(PostUpdateHandler.this, i));
                    break;
                }
            } catch (JSONException e) {
                // An item without _id is skipped, and the search continues.
                e.printStackTrace();
            }
        }
    }
}
