/*
 * Receives JSON responses for a list request and stores each object of a returned array through
 * UserDataManager.saveMessage, tagged with the mode given at construction. The library picks the
 * onSuccess or onFailure overload by how the body parsed, and failures and single-object replies
 * are only logged and store nothing.
 */
package com.quavovel.app.data.user;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponseHandler extends JsonHttpResponseHandler {
    final UserDataManager repository;
    /**
     * Passed unchanged as the second argument of every saveMessage call this handler makes.
     */
    int mode;

    public ListResponseHandler(UserDataManager repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.log(throwable.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        Logger.log(response.toString());
        if (response.length() > 0) {
            for (int i = 0; i < response.length(); i++) {
                try {
                    // A bad element is printed and skipped while the loop goes on, so for an array
                    // of three whose second entry is not an object, entries 0 and 2 are still
                    // saved.
                    JSONObject obj = response.getJSONObject(i);
                    repository.saveMessage(obj, mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A single object is logged only, and nothing reaches the repository.
        Logger.log(response.toString());
    }

}
