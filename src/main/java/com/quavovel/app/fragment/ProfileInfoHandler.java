/*
 * Applies the profile reply from UserApi.getUser to ProfileFragment's avatar and nickname views,
 * which onViewCreated must already have bound.
 */
package com.quavovel.app.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// internal inner callback: in ProfileFragment
class ProfileInfoHandler extends JsonHttpResponseHandler {
    final ProfileFragment profileFragment;

    ProfileInfoHandler(ProfileFragment fragment) {
        this.profileFragment = fragment;
    }

    // update avatar and nickname text
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        Logger.debug(response.toString());
        try {
            if (response.has("avatar")) { //update photo
                JSONArray array = response.getJSONArray("avatar");
                // Only the first avatar entry is shown. An empty array throws JSONException, and
                // the nickname is then left unchanged.
                ImageLoader.getInstance().displayImage(array.get(0).toString(), profileFragment.avatar, ImageOptions.avatarOptions());
            }
            // A reply without nickname throws here, and the old text stays.
            profileFragment.nicknameText.setText(response.getString("nickname")); //update nickname
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
