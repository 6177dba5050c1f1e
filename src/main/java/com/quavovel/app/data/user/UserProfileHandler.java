/*
 * Fills the shared UserInfo singleton from a profile JSON object, persists it, then passes the
 * chat name, photo and nickname to quavovelApplication.saveUser and calls registerPushTags. Fields
 * are copied only for keys that are present, except certifiedPending, which every parse that gets
 * that far sets. Any JSONException aborts the rest, so the later fields, the save and both
 * application calls are skipped.
 */
package com.quavovel.app.data.user;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHandler extends JsonHttpResponseHandler {
    final UserDataManager repository;

    public UserProfileHandler(UserDataManager repository) {
        this.repository = repository;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log(responseString);
    }

    /**
     * A failed request with a JSON body leaves UserInfo unchanged and logs nothing, while a
     * non-JSON failure body is logged by the other overload.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Logger.log(response.toString());
        try {
            // avatar is read as an array and only its first entry is kept. An empty array makes
            // getString(0) throw, which skips every field after it.
            if (response.has("avatar")) UserInfo.getInstance().userPhoto = response.getJSONArray("avatar").getString(0);
            if (response.has("username")) UserInfo.getInstance().userName = response.getString("username");
            if (response.has("nickname")) UserInfo.getInstance().nickname = response.getString("nickname");
            if (response.has("realname")) UserInfo.getInstance().realname = response.getString("realname");
            if (response.has("address")) UserInfo.getInstance().location = response.getString("address");
            if (response.has("sex")) UserInfo.getInstance().sex = response.getString("sex");
            if (response.has("room")) UserInfo.getInstance().room = response.getString("room");
            if (response.has("title")) UserInfo.getInstance().title = response.getString("title");
            if (response.has("hospital")) UserInfo.getInstance().hospital = response.getString("hospital");
            // As with avatar, only the first entry of the profile array is stored.
            if (response.has("profile")) UserInfo.getInstance().profile = response.getJSONArray("profile").getString(0);
            if (response.has("signature")) UserInfo.getInstance().signature = response.getString("signature");
            if (response.has("room_subscribed")) UserInfo.getInstance().roomSubscribed = response.getString("room_subscribed");
            if (response.has("room_query")) UserInfo.getInstance().roomQuery = response.getString("room_query");

            if (response.has("passport_certified")) UserInfo.getInstance().passportCertified = response.getBoolean("passport_certified");
            if (response.has("canwrite")) UserInfo.getInstance().canWrite = response.getBoolean("canwrite");
            // A missing state_code, or any value other than certify_pending, sets the flag to
            // false, so an earlier pending state is cleared.
            if (response.has("state_code") && response.getString("state_code").equals("certify_pending")) {
                UserInfo.getInstance().certifiedPending = true;
            } else {
                UserInfo.getInstance().certifiedPending = false;
            }
            UserInfo.save();
            // hxName is not taken from this response and keeps whatever value UserInfo already
            // held.
            quavovelApplication.saveUser(UserInfo.getInstance().hxName, UserInfo.getInstance().userPhoto, UserInfo.getInstance().nickname);
            quavovelApplication.registerPushTags();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
