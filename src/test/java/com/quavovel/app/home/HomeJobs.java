package com.quavovel.app.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.model.UserInfo;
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
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the home, feed, post detail, discover and search job tests: the backend replacement on
 * 127.0.0.1 with the app's settings pointed at it, users and posts made through the backend's own endpoints, a
 * logged-in app, the main looper and the screens the app starts.
 */
final class HomeJobs {
    final BackendServer server;

    HomeJobs() throws Exception {
        server = BackendServer.start(0);
        ApiClient.baseUrl = server.url();
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        PreferenceStore.init(quavovelApplication.getInstance());
        UserInfo.clear();
        PreferenceStore.putBoolean("isLogin", false);
        PreferenceStore.putBoolean("isfirstin", false);
    }

    void stop() {
        EMChatManager.getInstance().logout(null);
        server.stop();
    }

    /** A phone account on the backend (certified when asked), logged in through the backend: its token answer. */
    JSONObject newUser(String phone, String nickname, boolean certified) throws Exception {
        String md5 = HexDigest.md5Hex("secret".getBytes(), false);
        JSONObject u = (JSONObject) post("/api/ousers", null, "username", phone, "password", md5, "nickname", nickname,
                "room", "心血管内科");
        if (certified) server.certify(u.getString("_id"), true);
        return (JSONObject) post("/api/ousers/login", null, "username", phone, "password", md5);
    }

    /** Makes the user the app's logged-in user, as a log in leaves it (the profile comes with HomeActivity). */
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

    /** Logs the user in to chat, as the start does. */
    static void chatLogin(JSONObject user) throws Exception {
        EMChatManager.getInstance().login(user.getJSONObject("hx").getString("name"), user.getJSONObject("hx").getString("pass"),
                new EMCallBack() {
                    public void onSuccess() {
                    }

                    public void onError(int code, String message) {
                        throw new AssertionError(message);
                    }

                    public void onProgress(int progress, String status) {
                    }
                });
    }

    /** The status the action passes to System.exit, which is stopped there; -1 when it does not exit. */
    @SuppressWarnings("removal")
    static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            action.run();
            return -1;
        } catch (ExitTrapped e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    /** A published post of the user with its tags: a video for media 2 and 5, else a picture. */
    JSONObject newPost(JSONObject user, String title, int media, String... tags) throws Exception {
        return newPostIn("心血管内科", user, title, media, tags);
    }

    /** The same, posted in the given department. */
    JSONObject newPostIn(String room, JSONObject user, String title, int media, String... tags) throws Exception {
        String uid = user.getString("userId");
        JSONObject p = (JSONObject) post("/api/oposts", user, "title", title, "content", title + " text", "media", "" + media,
                "userid", uid, "pending", "true", "room", "[\"" + room + "\"]");
        String id = p.getString("id");
        if (media == 2 || media == 5)
            post("/api/ovideos", user, "vlink", server.url() + "/video/v.mp4", "userid", uid, "postid", id);
        else
            post("/api/oimages/add_imgArray", user, "images", "[\"" + server.url() + "/image/" + id + ".jpg\"]", "userid", uid,
                    "postid", id);
        for (String t : tags) post("/api/otags", user, "content", t, "userid", uid, "postid", id);
        post("/api/oposts", user, "PUT", "id", id, "pending", "false");
        return p;
    }

    /** A form request to the backend (POST, or the method given as the first pair's odd element), with a token. */
    Object post(String path, JSONObject user, String... params) throws Exception {
        String method = "POST";
        int from = 0;
        if (params.length % 2 == 1) {
            method = params[0];
            from = 1;
        }
        StringBuilder form = new StringBuilder();
        for (int i = from; i < params.length; i += 2)
            form.append(i == from ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path
                + (user == null ? "" : "?access_token=" + user.getString("id"))).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONTokener(body.toString("UTF-8")).nextValue();
    }

    /** HomeActivity as RegisterActivity opens it for a logged-in user. */
    static HomeActivity home() {
        return homeController().get();
    }

    static ActivityController<HomeActivity> homeController() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(quavovelApplication.getInstance(), HomeActivity.class)).setup();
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

    /** The screen the activity started, opened with the app's own intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertTrue("started " + intent, intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a user sees under the view, top to bottom. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) out.add(t);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
