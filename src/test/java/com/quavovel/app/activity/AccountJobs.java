package com.quavovel.app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.api.ApiClient;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the account job tests (register, log in, password, settings, update): the backend replacement on
 * 127.0.0.1 with the app's settings pointed at it, a signed-out app, a user made through the backend's own endpoints.
 */
final class AccountJobs {
    final BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    AccountJobs() throws Exception {
        server = BackendServer.start(0);
        ApiClient.baseUrl = server.url();
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        PreferenceStore.init(quavovelApplication.getInstance());
        UserInfo.clear();
        PreferenceStore.putBoolean("isLogin", false);
    }

    void stop() {
        try {
            for (ActivityController<?> c : opened)
                c.pause().stop().destroy();
        } finally {
            EMChatManager.getInstance().logout(null);
            server.stop();
        }
    }

    /** Runs the main looper, where HTTP answers and timer ticks arrive, until the condition holds (at most 10 s). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Opens the screen from the intent (stopped again, with its timers, at the end of the test). */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The activity the given one started last, opened from its intent, with the intent checked. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** The verification code in the newest SMS the backend sent to the phone. */
    String smsCode(String phone) {
        Matcher m = Pattern.compile("\\d{6}").matcher(server.lastMessage(phone));
        assertTrue(m.find());
        return m.group();
    }

    /** A phone user with a department, registered through the backend's requestCode and verifyCode. */
    JSONObject newPhoneUser(String phone, String password) throws Exception {
        post("/api/ousers/requestCode", "username", phone);
        return post("/api/ousers/verifyCode", "username", phone, "password", md5(password), "vcode", smsCode(phone),
                "room", "内科", "nickname", "user" + phone.substring(7));
    }

    /** Makes the user the app's logged-in user, as a log in leaves it. */
    static void signIn(JSONObject token, String phone) throws Exception {
        UserInfo u = UserInfo.getInstance();
        u.userId = token.getString("userId");
        u.tokenId = token.getString("id");
        u.ttlTime = System.currentTimeMillis() / 1000 + token.getInt("ttl");
        u.hxName = token.getJSONObject("hx").getString("name");
        u.hxPsw = token.getJSONObject("hx").getString("pass");
        u.userPhone = phone;
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
    }

    /** Logs the user in to the chat replacement, as the app's log in does. */
    static void chatLogin(JSONObject token) throws Exception {
        JSONObject hx = token.getJSONObject("hx");
        EMChatManager.getInstance().login(hx.getString("name"), hx.getString("pass"), new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { throw new AssertionError(message); }
            public void onProgress(int progress, String status) { }
        });
    }

    /** The user as the backend keeps it. */
    JSONObject userOnServer(String userId, String token) throws Exception {
        return new JSONObject(request("GET", "/api/ousers/" + userId + "?access_token=" + token, null));
    }

    JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        return new JSONObject(request("POST", path, form.toString()));
    }

    String request(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The phone's SMS inbox: the newest message first, as the register screen's SMS observer reads it. */
    public static class SmsInbox extends ContentProvider {
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"body"});
            if (newest != null) c.addRow(new Object[] {newest});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            newest = values.getAsString("body");
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
