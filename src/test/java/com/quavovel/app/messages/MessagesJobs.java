package com.quavovel.app.messages;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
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
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up of the messages, chat and push job tests: the backend replacement on 127.0.0.1 with the app's
 * settings pointed at it (the chat replacement hears its accounts), users and posts made through its endpoints,
 * a logged-in app, another user writing in the chat, and the main looper.
 */
final class MessagesJobs {
    final BackendServer server;

    MessagesJobs() throws Exception {
        server = BackendServer.start(0);
        ApiClient.baseUrl = server.url();
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        PreferenceStore.init(quavovelApplication.getInstance());
        UserInfo.clear();
        PreferenceStore.putBoolean("isLogin", false);
        PreferenceStore.putBoolean("isfirstin", false);
        // The local database's session and manager are per process: each test starts on a fresh database.
        ReflectionHelpers.setStaticField(UserDaoMaster.class, "daoSession", null);
        ReflectionHelpers.setStaticField(UserDataManager.class, "instance", null);
    }

    void stop() {
        EMChatManager.getInstance().logout(null);
        server.stop();
    }

    /** A phone account on the backend, logged in through the backend: its token answer (id, userId, hx). */
    JSONObject newUser(String phone, String nickname) throws Exception {
        String md5 = HexDigest.md5Hex("secret".getBytes(), false);
        post("/api/ousers", null, "username", phone, "password", md5, "nickname", nickname, "room", "心血管内科");
        return (JSONObject) post("/api/ousers/login", null, "username", phone, "password", md5);
    }

    /** Makes the user the app's logged-in user and logs it in to chat, as the login and LeadActivity leave it. */
    static void signIn(JSONObject token) throws Exception {
        UserInfo u = UserInfo.getInstance();
        u.userId = token.getString("userId");
        u.tokenId = token.getString("id");
        u.ttlTime = System.currentTimeMillis() / 1000 + token.getInt("ttl");
        u.hxName = token.getJSONObject("hx").getString("name");
        u.hxPsw = token.getJSONObject("hx").getString("pass");
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
        chatLogin(token);
    }

    static void chatLogin(JSONObject token) throws Exception {
        final boolean[] ok = new boolean[1];
        EMChatManager.getInstance().login(token.getJSONObject("hx").getString("name"), token.getJSONObject("hx").getString("pass"),
                new EMCallBack() {
                    public void onSuccess() { ok[0] = true; }
                    public void onError(int code, String message) { }
                    public void onProgress(int progress, String status) { }
                });
        assertTrue("chat login", ok[0]);
    }

    /** The other user, on their own phone, sends a text to the app's user (whose chat login is restored after). */
    static void say(JSONObject from, JSONObject me, String text) throws Exception {
        chatLogin(from);
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        m.setReceipt(me.getJSONObject("hx").getString("name"));
        EMChatManager.getInstance().sendMessage(m, null);
        chatLogin(me);
    }

    /** A published picture post of the user. */
    JSONObject newPost(JSONObject user, String title) throws Exception {
        String uid = user.getString("userId");
        JSONObject p = (JSONObject) post("/api/oposts", user, "title", title, "content", title, "media", "1",
                "userid", uid, "pending", "false");
        post("/api/oimages/add_imgArray", user, "images", "[\"" + server.url() + "/image/" + p.getString("id") + ".jpg\"]",
                "userid", uid, "postid", p.getString("id"));
        return p;
    }

    /** A form POST to the backend, with the user's token when one is given; the JSON answer. */
    Object post(String path, JSONObject user, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path
                + (user == null ? "" : "?access_token=" + user.getString("id"))).openConnection();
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
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(quavovelApplication.getInstance(), HomeActivity.class)).setup().get();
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
}
