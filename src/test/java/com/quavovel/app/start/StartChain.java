package com.quavovel.app.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.crypto.DesCipher;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start for StartJobTest and StartProgram: the backend replacement on 127.0.0.1 (the app's
 * settings point at it before quavovelApplication.onCreate reads them), a stored login, the looper, and
 * the screens the app starts one after another.
 */
final class StartChain {
    static BackendServer server;

    /** Call before the application starts (@BeforeClass): the settings are read in onCreate. */
    static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("quavovel.baseUrl", server.url());
        System.setProperty("quavovel.tokenHost", server.url());
        System.setProperty("quavovel.uploadHost", server.uploadHost());
        System.setProperty("quavovel.fileHost", server.url());
    }

    static void stopBackend() {
        EMChatManager.getInstance().logout(null);
        server.stop();
        System.clearProperty("quavovel.baseUrl");
        System.clearProperty("quavovel.tokenHost");
        System.clearProperty("quavovel.uploadHost");
        System.clearProperty("quavovel.fileHost");
    }

    /** The phone's IMEI (Robolectric's phone has none): the app keys its stored password with it. */
    static void phone() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    /** A phone account on the backend with one post, logged in and stored as the app's login stores it. */
    static JSONObject logIn(String phone, String password, String postTitle) throws Exception {
        phone();
        String md5 = HexDigest.md5Hex(password.getBytes(), false);
        post("/api/ousers", null, "username", phone, "password", md5, "nickname", "user" + phone.substring(7), "room", "心血管内科");
        JSONObject login = (JSONObject) post("/api/ousers/login", null, "username", phone, "password", md5);
        JSONObject made = (JSONObject) post("/api/oposts", login, "title", postTitle, "content", postTitle,
                "media", "1", "userid", login.getString("userId"), "pending", "false");
        post("/api/oimages/add_imgArray", login, "postid", made.getString("id"), "userid", login.getString("userId"),
                "images", "[\"" + upload("image/start.png") + "\"]");
        UserInfo user = UserInfo.getInstance();
        user.userId = login.getString("userId");
        user.tokenId = login.getString("id");
        user.ttlTime = System.currentTimeMillis() / 1000L + login.getInt("ttl");
        user.hxName = login.getJSONObject("hx").getString("name");
        user.hxPsw = login.getJSONObject("hx").getString("pass");
        user.userPhone = phone;
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
        PreferenceStore.putString("UP", DesCipher.encrypt(password));
        return login;
    }

    /** A picture put on the upload host as the app's uploads do (form upload with a token); its URL. */
    static String upload(String key) throws Exception {
        String token = ((JSONObject) send("GET", "/qn/uptoken2", null, null)).getString("uptoken");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 80, 60));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String b = "----start" + System.nanoTime(), head = "--" + b + "\r\nContent-Disposition: form-data; name=";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write((head + "\"token\"\r\n\r\n" + token + "\r\n" + head + "\"key\"\r\n\r\n" + key + "\r\n" + head
                + "\"file\"; filename=\"start.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        png.writeTo(body);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        send("POST", "/", "multipart/form-data; boundary=" + b, body.toByteArray());
        return server.url() + "/" + key;
    }

    /** A form POST to the backend (with the user's token when given); the JSON answer. */
    static Object post(String path, JSONObject user, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        return send("POST", path + (user == null ? "" : "?access_token=" + user.getString("id")),
                "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object send(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        return new JSONTokener(answer.toString("UTF-8")).nextValue();
    }

    /** The launcher, as the host starts it. */
    static Activity launch() {
        phone();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.quavovel.app", "com.quavovel.app.activity.LeadActivity");
        return Robolectric.buildActivity(com.quavovel.app.activity.LeadActivity.class, main).setup().get();
    }

    /** Lets the given time pass on the main looper. */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, where HTTP answers arrive, until the condition holds (at most 10 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", settle(condition, 10000));
    }

    /** Runs the main looper until the condition holds or the time is up; whether it holds. */
    static boolean settle(BooleanSupplier condition, int millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }

    /** The screen the activity started, opened with the app's own intent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a user sees on the screen (on screen, not scrolled away), top to bottom. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) out.add(t);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
