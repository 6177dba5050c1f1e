/*
 * Fills the drawer's category list from the all-rooms response. Both failure callbacks do nothing,
 * so the current categories stay. On success the "$data" string is passed through
 * Base64Codec.encode and parsed as a JSON array, and each enabled entry becomes a SubscribeItem
 * whose subscribed flag comes from followedNames.
 */
package com.quavovel.app.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.crypto.Base64Codec;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//网络请求返回
class PostsResponseHandler extends JsonHttpResponseHandler {


    final PostsFragment owner;


    PostsResponseHandler(PostsFragment postsFragment) {
        owner = postsFragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable,
                          org.json.JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int i, Header[] headers,
                          org.json.JSONObject jsonObject) {
        try {
            byte data[] = new String(jsonObject.getString("$data")).getBytes();
            byte[] newData = Base64Codec.encode(data);
            JSONArray array = new JSONArray(new String(newData));
            // Cleared only after the array parses, so a malformed payload keeps the old list; a
            // JSONException inside the loop leaves the rows added so far.
            owner.categories.clear();

            for (int j = 0; j < array.length(); j++) {
                SubscribeItem categoryItem = new SubscribeItem(owner);
                JSONObject obj = array.getJSONObject(j);

                // The first entry is subscribed exactly when followedNames is empty. Others are
                // subscribed when followedNames contains their name as a substring, so
                // "news,sports" marks "sports" and also "port".
                if (j == 0 && owner.followedNames.isEmpty()) {
                    categoryItem.subscribed = true;
                } else if (j == 0 && !owner.followedNames.isEmpty()) {
                    categoryItem.subscribed = false;
                } else if (this.owner.followedNames.contains(obj
                        .getString("name"))) {
                    categoryItem.subscribed = true;
                } else {
                    categoryItem.subscribed = false;
                }

                categoryItem.imageUrl = obj.getString("imglink");
                categoryItem.title = obj.getString("name");
                categoryItem.subtitle = obj.getString("query");
                categoryItem.description = obj.getString("description");

                // Disabled entries are skipped, so positions count only enabled ones, and
                // PostItemClickListener treats position 0 as the unfiltered entry.
                if (obj.getBoolean("enable")) {
                    this.owner.categories.add(categoryItem);
                }
            }
            this.owner.categoryAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
