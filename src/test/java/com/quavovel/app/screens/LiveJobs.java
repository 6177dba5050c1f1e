package com.quavovel.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.LiveActivity;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the live job tests (broadcast, lives list, watch, live post, reservations): the screens2
 * backend with the upload settings pointed at it too, certified signed-in users, lives in each state.
 */
final class LiveJobs {
    private static final String ADMIN = "live-admin";
    final Screens2Backend backend;
    private int users;

    LiveJobs() throws Exception {
        PreferenceStore.init(quavovelApplication.getInstance());
        UserInfo.clear();
        System.setProperty("backend.adminKey", ADMIN);
        backend = new Screens2Backend();
        System.clearProperty("backend.adminKey");
        UploadHelper.tokenHost = backend.server.url();
        UploadHelper.uploadHost = backend.server.uploadHost();
        UploadHelper.fileHost = backend.server.url();
    }

    void stop() {
        UploadHelper.fileHost = null;
        backend.stop();
    }

    /** A certified phone account of the department, logged in through the backend: its token answer. */
    JSONObject newUser(String nickname) throws Exception {
        String phone = "139" + (10000000 + ++users), md5 = HexDigest.md5Hex("secret".getBytes(), false);
        JSONObject u = (JSONObject) backend.post("/api/ousers", null, "username", phone, "password", md5, "nickname", nickname,
                "room", "心血管内科");
        backend.server.certify(u.getString("_id"), true);
        return (JSONObject) backend.post("/api/ousers/login", null, "username", phone, "password", md5);
    }

    /** A new user, signed in to the app and to chat. */
    JSONObject signIn(String nickname) throws Exception {
        JSONObject user = newUser(nickname);
        Screens2Backend.signIn(user, nickname);
        UserInfo.getInstance().canWrite = true;
        UserInfo.getInstance().passportCertified = true;
        UserInfo.getInstance().ttlTime = System.currentTimeMillis() / 1000 + 3600;
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
        return user;
    }

    /** HomeActivity, as the start opens it for a signed-in user. */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(quavovelApplication.getInstance(), HomeActivity.class))
                .setup().get();
    }

    /** The broadcast screen over a new room of the user, opened as HomeCreateLiveHandler opens it. */
    ActivityController<LiveActivity> broadcast(JSONObject host) throws Exception {
        JSONObject room = ((JSONArray) backend.post("/api/streamVideo/CreateStreamByUser", host, "isopen", "true")).getJSONObject(0);
        Intent intent = new Intent(quavovelApplication.getInstance(), LiveActivity.class)
                .putExtra("stream_json_str", room.getJSONObject("streamobj").toString()).putExtra("json", room.toString());
        return Robolectric.buildActivity(LiveActivity.class, intent).setup();
    }

    /** Sets fields of a live as the backend's administration does (subtype, willstarttime, delaypost ...). */
    JSONObject admin(JSONObject live, String... fields) throws Exception {
        String[] params = new String[fields.length + 4];
        params[0] = "key";
        params[1] = ADMIN;
        params[2] = "postid";
        params[3] = live.getString("_id");
        System.arraycopy(fields, 0, params, 4, fields.length);
        return (JSONObject) backend.post("/admin/stream", null, params);
    }

    /** The row the list draws for its item (after the headers), scrolled into view. */
    @SuppressWarnings("unchecked")
    static <V extends View> V row(ListView list, int live) {
        list.setSelection(list.getHeaderViewsCount() + live);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (V) list.getChildAt(list.getHeaderViewsCount() + live - list.getFirstVisiblePosition());
    }

    /** The live as the backend has it now. */
    JSONObject stream(JSONObject user, String id) {
        try {
            return (JSONObject) backend.post("/api/streamVideo/QueryStreamByPostid", user, "postid", id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
