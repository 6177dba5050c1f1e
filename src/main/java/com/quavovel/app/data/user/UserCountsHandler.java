/*
 * Copies the user's counters from a JSON object response into the shared UserMetadata singleton
 * and then persists them with UserMetadata.save. Each counter is overwritten only when its key is
 * present, so absent keys keep their earlier values. Failed requests are ignored.
 */
package com.quavovel.app.data.user;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.model.UserMetadata;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCountsHandler extends JsonHttpResponseHandler {
    final UserDataManager repository;

    public UserCountsHandler(UserDataManager repository) {
        this.repository = repository;
    }

    /**
     * A failed request changes no counter and logs nothing.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log(response.toString());
        try {
            if (response.has("post")){
                // A value that getInt cannot read as a number throws and jumps to the catch,
                // skipping the remaining keys and the save.
                UserMetadata.getInstance().postCount = response.getInt("post");
            }
            if (response.has("bookmark")){
                UserMetadata.getInstance().bookmarkCount = response.getInt("bookmark");
            }
            if (response.has("follower")){
                UserMetadata.getInstance().followerCount = response.getInt("follower");
            }
            if (response.has("followee")){
                UserMetadata.getInstance().followeeCount = response.getInt("followee");
            }
            if (response.has("friend")){
                UserMetadata.getInstance().friendCount = response.getInt("friend");
            }
            if (response.has("image")){
                UserMetadata.getInstance().imageCount = response.getInt("image");
            }
            if (response.has("video")){
                UserMetadata.getInstance().videoCount = response.getInt("video");
            }
            if (response.has("live")){
                UserMetadata.getInstance().liveCount = response.getInt("live");
            }
            // Reached only when every present key parsed. With {"post":5,"bookmark":"x"},
            // postCount is already 5 in memory, but the throw on bookmark skips this save.
            UserMetadata.save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
