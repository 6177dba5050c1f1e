/*
 * Stores posts from JSON responses through UserDataManager.savePost, passing the query given at
 * construction. On a JSON error whose error.status is 401, it starts
 * quavovelApplication.loginThirdParty. Array elements are saved one by one with the last savePost
 * argument true, and a single object is saved with it false.
 */
package com.quavovel.app.data.user;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResponseHandler extends JsonHttpResponseHandler {
    final UserDataManager repository;
    /**
     * Null when the one-argument constructor is used, and forwarded as-is to savePost.
     */
    String query;
    /**
     * Forwarded as savePost's second argument for array items only, because single objects always
     * pass false.
     */
    boolean refresh;

    public UserResponseHandler(UserDataManager repository) {
        this.repository = repository;
    }

    public UserResponseHandler(UserDataManager repository, String query) {
        this.repository = repository;
        this.query = query;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.log(throwable.getMessage());

        // With no JSON body there is nothing to inspect. A body lacking error or error.status
        // throws, and the exception is only printed.
        if (errorResponse != null) {
            try {
                JSONObject error = errorResponse.getJSONObject("error");
                // 401: the session is no longer authorized
                if (error.getInt("status") == 401) quavovelApplication.loginThirdParty();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        Logger.log(response.toString());
        if (response.length() > 0) {
            for (int i = 0; i < response.length(); i++) {
                try {
                    // An element that is not an object is printed and skipped, and later elements
                    // are still saved.
                    JSONObject obj = response.getJSONObject(i);
                    repository.savePost(obj, refresh, query, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log(response.toString());
        repository.savePost(response, false, query, false);
    }
}
