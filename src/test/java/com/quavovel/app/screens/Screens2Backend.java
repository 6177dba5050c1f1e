package com.quavovel.app.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The backend replacement on 127.0.0.1 for the screens2 tests, with the chat replacement hearing
 * the accounts and rooms it issues; the app's setting points at it.
 */
final class Screens2Backend implements BackendServer.ChatListener {
    final BackendServer server;

    Screens2Backend() throws IOException {
        server = BackendServer.start(0);
        ApiClient.baseUrl = server.url();
        BackendServer.addChatListener(this);
    }

    @Override
    public void accountCreated(String name, String password) {
        EMChatManager.createAccount(name, password);
    }

    @Override
    public void roomCreated(String roomId, String owner) {
        EMChatManager.createChatRoom(roomId, roomId, owner);
    }

    void stop() {
        EMChatManager.getInstance().logout(null);
        BackendServer.removeChatListener(this);
        server.stop();
    }

    /** A new user, made as the app's QQ sign-in makes one: {id (token), userId, hx{name, pass}}. */
    JSONObject newUser(String nickname) throws Exception {
        return (JSONObject) post("/api/ousers/OAuth2Login", null, "type", "QQ", "openid", nickname + System.nanoTime(), "nickname", nickname);
    }

    /** A live the user started, as BeginPush answers it. */
    JSONObject newLive(JSONObject host, String title) throws Exception {
        JSONObject created = ((org.json.JSONArray) post("/api/streamVideo/CreateStreamByUser", host, "isopen", "true")).getJSONObject(0);
        return (JSONObject) post("/api/streamVideo/BeginPush", host, "postid", created.getString("_id"),
                "streamid", created.getString("streamid"), "atitle", title, "frontcover", "");
    }

    /** Makes the user the app's signed-in user, logged in to chat too. */
    static void signIn(JSONObject user, String nickname) throws Exception {
        UserInfo info = UserInfo.getInstance();
        info.userId = user.getString("userId");
        info.tokenId = user.getString("id");
        info.hxName = user.getJSONObject("hx").getString("name");
        info.hxPsw = user.getJSONObject("hx").getString("pass");
        info.nickname = nickname;
        UserInfo.save();
        chatLogin(user);
    }

    static void chatLogin(JSONObject user) throws Exception {
        final boolean[] ok = new boolean[1];
        EMChatManager.getInstance().login(user.getJSONObject("hx").getString("name"), user.getJSONObject("hx").getString("pass"), new EMCallBack() {
            public void onSuccess() { ok[0] = true; }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        assertTrue(ok[0]);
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

    /** Runs the main looper, where HTTP answers arrive, until the condition holds (at most 10 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
