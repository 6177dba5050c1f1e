/*
 * Fills MydetailActivity's profile form from a user-profile reply after the base
 * UserProfileHandler has processed it. Each key fills its field only when present, so an absent
 * key leaves that field's current text. A missing or empty nickname shows a hint instead. A
 * JSONException stops filling at the failing key and is only printed. Both failure overloads just
 * defer to the base class.
 */
package com.quavovel.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.UserProfileHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MydetailProfileHandler extends UserProfileHandler {
    final MydetailActivity activity;

    MydetailProfileHandler(MydetailActivity mydetailactivity, UserDataManager userdatamanager) {
        super(userdatamanager);
        activity = mydetailactivity;
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        super.onFailure(i, aheader, s, throwable);
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        super.onFailure(i, aheader, throwable, jsonobject);
    }

    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        try {
            if (jsonobject.has("avatar")) {
                // Only the first avatar entry is shown; an empty array throws and skips every
                // field after it.
                ImageLoader.getInstance().displayImage(jsonobject.getJSONArray("avatar").get(0).toString(), activity.avatarImage, ImageOptions.defaultOptions());
            }
            if (jsonobject.has("nickname") && !jsonobject.getString("nickname").isEmpty())
                activity.nicknameText.setText(jsonobject.getString("nickname"));
            else
                activity.nicknameText.setHint("添加昵称");
            if (jsonobject.has("realname"))
                activity.nameText.setText(jsonobject.getString("realname"));
            if (jsonobject.has("address"))
                activity.locationText.setText(jsonobject.getString("address"));
            if (jsonobject.has("sex"))
                activity.sex = jsonobject.getString("sex");
            // Checked even when the reply lacks sex, so a value kept from earlier still ticks a
            // box. A null sex throws a NullPointerException, which the JSONException catch does
            // not handle.
            if (activity.sex.equals("男"))
                activity.maleBox.setChecked(true);
            else if (activity.sex.equals("女"))
                activity.femaleBox.setChecked(true);
            if (jsonobject.has("room"))
                activity.departmentText.setText(jsonobject.getString("room"));
            if (jsonobject.has("title"))
                activity.jobTitleText.setText(jsonobject.getString("title"));
            if (jsonobject.has("hospital"))
                activity.hospitalText.setText(jsonobject.getString("hospital"));
            // The email value is shown in roleText.
            if (jsonobject.has("email"))
                activity.roleText.setText(jsonobject.getString("email"));
            // Only the first entry of the profile array is shown; an empty array throws and skips
            // signature.
            if (jsonobject.has("profile"))
                activity.specialtyText.setText(jsonobject.getJSONArray("profile").getString(0));
            if (jsonobject.has("signature"))
                activity.introText.setText(jsonobject.getString("signature"));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }


}
