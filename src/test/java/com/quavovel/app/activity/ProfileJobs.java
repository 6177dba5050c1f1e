package com.quavovel.app.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.model.UserMetadata;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the profile job tests (Me tab, personal pages, fans, collections, departments, personal detail,
 * certification): the backend replacement on 127.0.0.1 with the app's settings pointed at it, users, posts, follows
 * and bookmarks made through the backend's own endpoints, a signed-in app, the main looper and the screens opened.
 */
final class ProfileJobs {
    final BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    ProfileJobs() throws Exception {
        server = BackendServer.start(0);
        ApiClient.baseUrl = server.url();
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        PreferenceStore.init(quavovelApplication.getInstance());
        UserInfo.clear();
        UserMetadata.clear();
        PreferenceStore.putBoolean("isLogin", false);
        PreferenceStore.putBoolean("isfirstin", false);
        ShadowToast.reset();
    }

    void stop() {
        try {
            // Left the way a user leaves them (some screens keep static state until they finish).
            for (ActivityController<?> c : opened) {
                c.get().finish();
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
        } finally {
            EMChatManager.getInstance().logout(null);
            server.stop();
        }
    }

    /** A phone account on the backend (certified when asked), logged in through the backend: its token answer. */
    JSONObject newUser(String phone, String nickname, boolean certified) throws Exception {
        String md5 = HexDigest.md5Hex("secret".getBytes(), false);
        JSONObject u = (JSONObject) call("POST", "/api/ousers", null, "username", phone, "password", md5, "nickname", nickname,
                "room", "心血管内科", "hospital", "协和医院");
        if (certified) server.certify(u.getString("_id"), true);
        return (JSONObject) call("POST", "/api/ousers/login", null, "username", phone, "password", md5);
    }

    /** Makes the user the app's logged-in user, as a log in leaves it. */
    static void signIn(JSONObject token, boolean certified) throws Exception {
        UserInfo u = UserInfo.getInstance();
        u.userId = token.getString("userId");
        u.tokenId = token.getString("id");
        u.ttlTime = System.currentTimeMillis() / 1000 + token.getInt("ttl");
        u.hxName = token.getJSONObject("hx").getString("name");
        u.hxPsw = token.getJSONObject("hx").getString("pass");
        u.canWrite = certified;
        u.passportCertified = certified;
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
    }

    /** A published post of the user in the department (media 1 with a picture, or 5 with a video): its id. */
    String newPost(JSONObject user, String title, int media) throws Exception {
        return newPost(user, title, media, "心血管内科");
    }

    String newPost(JSONObject user, String title, int media, String room) throws Exception {
        String uid = user.getString("userId");
        String id = ((JSONObject) call("POST", "/api/oposts", user, "title", title, "content", title, "media", "" + media,
                "userid", uid, "pending", "true", "room", "[\"" + room + "\"]")).getString("id");
        if (media == 5) call("POST", "/api/ovideos", user, "vlink", server.url() + "/v.mp4", "userid", uid, "postid", id);
        else call("POST", "/api/oimages/add_imgArray", user, "images", "[\"" + server.url() + "/" + id + ".jpg\"]",
                "userid", uid, "postid", id);
        call("PUT", "/api/oposts", user, "id", id, "pending", "false");
        return id;
    }

    void follow(JSONObject follower, JSONObject followee) throws Exception {
        call("POST", "/api/ofriends/follow", follower, "follower", follower.getString("userId"), "followee",
                followee.getString("userId"));
    }

    /** A live stream of the user, begun and, when asked, ended (then it plays back): its id. */
    String newLive(JSONObject user, String title, boolean ended) throws Exception {
        JSONObject st = ((org.json.JSONArray) call("POST", "/api/streamVideo/CreateStreamByUser", user, "userid",
                user.getString("userId"), "isopen", "true")).getJSONObject(0);
        String id = st.getString("_id");
        call("POST", "/api/streamVideo/BeginPush", user, "postid", id, "streamid", st.getString("streamid"), "atitle", title,
                "frontcover", server.url() + "/" + id + ".jpg");
        if (ended) call("POST", "/api/streamVideo/EndPush", user, "postid", id, "streamid", st.getString("streamid"));
        return id;
    }

    /** A form request to the backend with the user's token (none for null): the parsed JSON answer. */
    Object call(String method, String path, JSONObject user, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path
                + (user == null ? "" : "?access_token=" + user.getString("id"))).openConnection();
        c.setRequestMethod(method);
        if (!method.equals("GET")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONTokener(body.toString("UTF-8")).nextValue();
    }

    /** The user as the backend keeps it. */
    JSONObject userOnServer(JSONObject user) throws Exception {
        return (JSONObject) call("GET", "/api/ousers/" + user.getString("userId"), user);
    }

    /** Opens the screen from the intent (stopped again at the end of the test). */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen the activity started last, checked and opened from the app's own intent. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertTrue("started " + intent, intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** HomeActivity as a log in opens it, on the Me tab. */
    HomeActivity meTab() {
        HomeActivity home = open(HomeActivity.class, new Intent(quavovelApplication.getInstance(), HomeActivity.class));
        home.findViewById(com.quavovel.app.R.id.tab_container_3).performClick();
        return home;
    }

    /** Hands the started screen's result back to the screen that started it for one. */
    static void returnResult(Activity from, Activity result) {
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    /** Runs the main looper, where HTTP answers arrive, until the condition holds (at most 10 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets answers already under way arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for a toast with the text. */
    static void toast(String text) throws InterruptedException {
        idleUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }
}
