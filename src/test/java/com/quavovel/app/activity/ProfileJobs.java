/*
 * Extends JobFixture for the profile tests: every user is created with the same password and
 * hospital, follows are made through the friends API, and the home screen is switched to its Me
 * tab.
 */
package com.quavovel.app.activity;

import com.quavovel.app.JobFixture;

import org.json.JSONObject;

/** What the profile job tests add to the shared fixture: users with a hospital, follows and the Me tab. */
final class ProfileJobs extends JobFixture {
    ProfileJobs() {
        super(false);
    }

    @Override
    public JSONObject newUser(String phone, String nickname, boolean certified) throws Exception {
        return newUser(phone, "secret", nickname, certified, "hospital", "协和医院");
    }

    void follow(JSONObject follower, JSONObject followee) throws Exception {
        post("/api/ofriends/follow", follower, "follower", follower.getString("userId"), "followee", followee.getString("userId"));
    }

    /** HomeActivity as a log in opens it, on the Me tab. */
    HomeActivity meTab() {
        HomeActivity home = home();
        // tab_container_3 is clicked through the fixture, as a user would tap it.
        click(home, com.quavovel.app.R.id.tab_container_3);
        return home;
    }
}
