/*
 * Starts a BackendServer and points the app at it, through the static fields of ApiClient and
 * UploadHelper or through system properties. It then drives the backend over plain HTTP with call,
 * request and upload, building users, posts and lives, and runs screens under Robolectric
 * controllers while idling the main looper by hand. There are two ways in: an instance used as a
 * JUnit rule (before, after), or beforeStart for class set-up, which tracks no screens. stop tears
 * down in a finally, so the chat login, the server and the settings go even if closing screens
 * fails.
 */
package com.quavovel.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.LeadActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.crypto.DesCipher;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The job tests' and the start's set-up: the backend replacement on 127.0.0.1 with the app's settings pointed at it,
 * users, posts and lives made through its own endpoints, a signed-in app and chat, the main looper, the screens the
 * app starts (those a test opens are stopped again at the end) and what they show.
 */
public class JobFixture extends ExternalResource {
    /** The key of the backend's administration (what the app has no screen for). */
    public static final String ADMIN_KEY = "job-admin";
    /**
     * Setting names, in the order that beforeStart's values and stop's clearing follow; each
     * becomes a system property with the "quavovel." prefix.
     */
    private static final String[] SETTINGS = {"baseUrl", "tokenHost", "uploadHost", "fileHost"};
    public BackendServer server;
    /** The backend's data folder, for tests that read its tables back (null: kept in memory). */
    protected File dataFolder;
    private final boolean fileHost;
    /**
     * Controllers of screens opened through this fixture, closed by stop; null for beforeStart's
     * fixture, which then tracks none.
     */
    private List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Every opened screen's controller, for destroyIfFinished; weak keys let finished screens be
     * collected.
     */
    private final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** For a test of the running app (a @Rule): its settings (the files' host too, when asked) set in place. */
    public JobFixture(boolean fileHost) {
        this.fileHost = fileHost;
    }

    @Override
    protected void before() throws IOException {
        startServer();
        // Needs the running server's url, so it comes after startServer.
        ApiClient.baseUrl = server.url();
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        // Only when asked; stop always sets fileHost back to null.
        if (fileHost) UploadHelper.fileHost = server.url();
    }

    private void startServer() throws IOException {
        // The admin key is a system property only for the start call and is cleared right after.
        System.setProperty("backend.adminKey", ADMIN_KEY);
        server = BackendServer.start(0, dataFolder);
        System.clearProperty("backend.adminKey");
    }

    /** Call before the app starts (@BeforeClass): the settings as the system properties the app reads as it starts. */
    public static JobFixture beforeStart() throws IOException {
        JobFixture f = new JobFixture(false);
        f.startServer();
        // The values line up with SETTINGS: baseUrl, tokenHost and fileHost get the server url,
        // uploadHost the upload host.
        String[] values = {f.server.url(), f.server.url(), f.server.uploadHost(), f.server.url()};
        for (int i = 0; i < SETTINGS.length; i++) System.setProperty("quavovel." + SETTINGS[i], values[i]);
        // With no list, stop leaves screens alone and openController tracks none.
        f.opened = null;
        return f;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        try {
            // Runs first, so answers still on the way land while the screens stand.
            settleRequests();
            // Left the way a user leaves them (some screens keep static state until they finish).
            for (ActivityController<?> c : opened == null ? List.<ActivityController<?>>of() : opened) {
                c.get().finish();
                // A screen already destroyed, for instance by destroyIfFinished, is not destroyed
                // twice.
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
        } finally {
            // This part runs even if closing screens throws, so the next test finds neither this
            // server nor these settings.
            EMChatManager.getInstance().logout(null);
            server.stop();
            UploadHelper.fileHost = null;
            for (String s : SETTINGS) System.clearProperty("quavovel." + s);
        }
    }

    // ---- the backend ----

    /** A request to the backend with the user's token (none for null), a form unless GET: the parsed JSON answer. */
    public Object call(String method, String path, JSONObject user, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // params alternate name and value, and only the values are URL-encoded: ("a", "x y", "b",
        // "1") gives a=x+y&b=1.
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        // The token answer's id goes as access_token. A GET sends no type, so request writes no
        // body. The answer may be a JSONObject or a JSONArray, which callers cast.
        return new JSONTokener(request(method, path + (user == null ? "" : "?access_token=" + user.getString("id")),
                method.equals("GET") ? null : "application/x-www-form-urlencoded",
                form.toString().getBytes(StandardCharsets.UTF_8))).nextValue();
    }

    public Object post(String path, JSONObject user, String... params) throws Exception {
        return call("POST", path, user, params);
    }

    /** A request to the backend, with the body of the type unless that is null: the answer's text. */
    public String request(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (type != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // HttpURLConnection throws IOException here on an error status, so a refused request fails
        // the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A picture put on the upload host as the app's uploads do (form upload with a token); its URL. */
    public String upload(String key) throws Exception {
        // The upload token is asked for without a user.
        String token = ((JSONObject) call("GET", "/qn/uptoken2", null)).getString("uptoken");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 80, 60));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The boundary carries nanoTime, so it differs per call; head opens each part.
        String b = "----start" + System.nanoTime(), head = "--" + b + "\r\nContent-Disposition: form-data; name=";
        // Parts in order: token, key, then the file with its PNG type.
        body.write((head + "\"token\"\r\n\r\n" + token + "\r\n" + head + "\"key\"\r\n\r\n" + key + "\r\n" + head
                + "\"file\"; filename=\"start.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // An 8x8 single-colour PNG forms the file part's body.
        picture.compress(Bitmap.CompressFormat.PNG, 100, body);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        request("POST", "/", "multipart/form-data; boundary=" + b, body.toByteArray());
        // The URL is built from the server url and the key; the upload's answer is ignored.
        return server.url() + "/" + key;
    }

    // ---- users, posts and lives ----

    /** A phone account (password "secret"), logged in through the backend: see below. */
    public JSONObject newUser(String phone, String nickname, boolean certified) throws Exception {
        return newUser(phone, "secret", nickname, certified);
    }

    /**
     * A phone account of the department 心血管内科 with the profile fields given (certified when asked), logged in
     * through the backend: its token answer (id, userId, ttl, hx).
     */
    public JSONObject newUser(String phone, String password, String nickname, boolean certified, String... fields) throws Exception {
        // The backend gets HexDigest.md5Hex of the password, both at registration and at login.
        String md5 = HexDigest.md5Hex(password.getBytes(), false);
        // The given fields follow the fixed ones as further name/value pairs.
        JSONObject u = (JSONObject) post("/api/ousers", null, Stream.concat(Stream.of("username", phone, "password", md5,
                "nickname", nickname, "room", "心血管内科"), Stream.of(fields)).toArray(String[]::new));
        // Certified on the server, through the _id from the registration answer, before logging
        // in.
        if (certified) server.certify(u.getString("_id"), true);
        return (JSONObject) post("/api/ousers/login", null, "username", phone, "password", md5);
    }

    /** A phone user of the department 内科, registered with the SMS code as the app registers: its token answer, with its phone. */
    public JSONObject newPhoneUser(String phone, String password) throws Exception {
        post("/api/ousers/requestCode", null, "username", phone);
        // The code is read from the message the backend stored after requestCode. The nickname is
        // user plus the phone from its eighth character on, so 13812345678 gives user5678. phone
        // is added for signIn.
        return ((JSONObject) post("/api/ousers/verifyCode", null, "username", phone, "password",
                HexDigest.md5Hex(password.getBytes(), false), "vcode", smsCode(phone), "room", "内科", "nickname",
                "user" + phone.substring(7))).put("phone", phone);
    }

    /** The verification code in the newest SMS the backend sent to the phone. */
    public String smsCode(String phone) {
        // Takes the first run of six digits in that message; the assertion fails when there is
        // none.
        Matcher m = Pattern.compile("\\d{6}").matcher(server.lastMessage(phone));
        assertTrue(m.find());
        return m.group();
    }

    /** A new user, made as the app's QQ sign-in makes one: its token answer, with its nickname. */
    public JSONObject newQQUser(String nickname) throws Exception {
        // The openid is the nickname plus nanoTime, so the same nickname twice makes two users;
        // nickname is added for signIn.
        return ((JSONObject) post("/api/ousers/OAuth2Login", null, "type", "QQ", "openid", nickname + System.nanoTime(),
                "nickname", nickname)).put("nickname", nickname);
    }

    /** The user as the backend keeps it. */
    public JSONObject userOnServer(JSONObject user) throws Exception {
        return userOnServer(user.getString("userId"), user.getString("id"));
    }

    public JSONObject userOnServer(String userId, String token) throws Exception {
        // Reads the user's record with the given token; request throws on an error status.
        return new JSONObject(request("GET", "/api/ousers/" + userId + "?access_token=" + token, null, null));
    }

    /**
     * Makes the user of the token answer the app's logged-in user, as a log in leaves it (certified when asked), with
     * the phone and nickname the answer carries.
     */
    public static void signIn(JSONObject token, boolean certified) throws Exception {
        UserInfo u = UserInfo.getInstance();
        u.userId = token.getString("userId");
        u.tokenId = token.getString("id");
        // ttl is added to the current time in seconds, giving an absolute time in seconds.
        u.ttlTime = System.currentTimeMillis() / 1000 + token.getInt("ttl");
        u.hxName = hx(token);
        u.hxPsw = token.getJSONObject("hx").getString("pass");
        // optString gives an empty string for a missing phone or nickname.
        u.userPhone = token.optString("phone");
        u.nickname = token.optString("nickname");
        u.canWrite = certified;
        u.passportCertified = certified;
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
    }

    /** A phone account with a picture post, logged in and stored as the app's log in stores it (the password too). */
    public JSONObject logIn(String phone, String password, String postTitle) throws Exception {
        // The nickname comes from the phone as in newPhoneUser; phone is added for signIn.
        JSONObject login = newUser(phone, password, "user" + phone.substring(7), false).put("phone", phone);
        // Uploads a picture under the post id plus .jpg, the URL that newPost gave the post's
        // image.
        upload(newPost(login, postTitle, 1) + ".jpg");
        signIn(login, false);
        // The password is stored under UP as DesCipher encrypts it.
        PreferenceStore.putString("UP", DesCipher.encrypt(password));
        return login;
    }

    /** A published post of the user in the department (media 1 with a picture, or 5 with a video): its id. */
    public String newPost(JSONObject user, String title, int media) throws Exception {
        return newPost(user, title, media, "心血管内科");
    }

    public String newPost(JSONObject user, String title, int media, String room) throws Exception {
        String uid = user.getString("userId");
        // The post starts pending, gets its media, and is published only by the PUT below. media
        // goes as text and room as a JSON array of one name.
        String id = ((JSONObject) post("/api/oposts", user, "title", title, "content", title, "media", "" + media,
                "userid", uid, "pending", "true", "room", "[\"" + room + "\"]")).getString("id");
        // media 5 links the server's v.mp4; any other value attaches the picture URL
        // <server>/<id>.jpg, which logIn uploads.
        if (media == 5) post("/api/ovideos", user, "vlink", server.url() + "/v.mp4", "userid", uid, "postid", id);
        else post("/api/oimages/add_imgArray", user, "images", "[\"" + server.url() + "/" + id + ".jpg\"]", "userid", uid,
                "postid", id);
        call("PUT", "/api/oposts", user, "id", id, "pending", "false");
        return id;
    }

    /** A live stream of the user, begun and, when asked, ended (then it plays back): the stream as the backend answers. */
    public JSONObject newLive(JSONObject user, String title, boolean ended) throws Exception {
        // The backend answers with an array, and its first stream is used.
        JSONObject st = ((JSONArray) post("/api/streamVideo/CreateStreamByUser", user, "userid", user.getString("userId"),
                "isopen", "true")).getJSONObject(0);
        String id = st.getString("_id");
        // The stream's _id is the post id for both pushes, and its cover is <server>/<_id>.jpg.
        Object live = post("/api/streamVideo/BeginPush", user, "postid", id, "streamid", st.getString("streamid"),
                "atitle", title, "frontcover", server.url() + "/" + id + ".jpg");
        // When ended, EndPush's answer; otherwise BeginPush's.
        return (JSONObject) (ended ? post("/api/streamVideo/EndPush", user, "postid", id, "streamid", st.getString("streamid")) : live);
    }

    // ---- chat ----

    /** The user's chat name. */
    public static String hx(JSONObject user) throws Exception {
        return user.getJSONObject("hx").getString("name");
    }

    /** Logs the user in to the chat replacement, as the app's log in does. */
    public static void chatLogin(JSONObject user) throws Exception {
        boolean[] ok = new boolean[1];
        // The assertion follows login at once, so only a success reported before login returns
        // counts.
        EMChatManager.getInstance().login(hx(user), user.getJSONObject("hx").getString("pass"), new EMCallBack() {
            public void onSuccess() { ok[0] = true; }
            // An error leaves ok false and fails the assertion.
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        assertTrue("chat login", ok[0]);
    }

    /** The user, on their own phone, sends a text to another user (chat name) or a chat room (id). */
    public static void say(JSONObject from, String to, boolean room, String text) throws Exception {
        // The sender is logged in to chat before the message is built.
        chatLogin(from);
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Without room, the chat type is left as the message was created.
        if (room) m.setChatType(EMMessage.ChatType.ChatRoom);
        m.addBody(new TextMessageBody(text));
        // setReceipt names the receiver: a chat name or a room id.
        m.setReceipt(to);
        EMChatManager.getInstance().sendMessage(m, null);
    }

    // ---- the main looper ----

    /** Runs the main looper, where HTTP answers and timer ticks arrive, until the condition holds (at most 10 s). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", settle(condition, 10000));
    }

    /** Runs the main looper until the condition holds or the time is up: whether it holds. */
    public static boolean settle(Callable<Boolean> condition, int millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        // The condition is checked before each idle, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives other threads time to post to the looper between idles.
            Thread.sleep(10);
        }
        return true;
    }

    /** Lets answers already under way arrive. */
    public static void settle() throws Exception {
        // The condition never holds, so this always runs the whole 300 ms and ignores the false
        // result.
        settle(() -> false, 300);
    }

    /**
     * Lets the app's requests in flight come back while its screens still stand (a late answer would land in the
     * next test): the main looper runs until the backend has answered nothing for 50 ms, 3 s at most.
     */
    public void settleRequests() {
        int[] quiet = {0};
        try {
            // quiet counts consecutive checks on which the backend was quiet and drops to 0
            // otherwise; five in a row, about 10 ms apart, end the wait. A timeout ends it without
            // failing.
            settle(() -> (quiet[0] = server.quiet() ? quiet[0] + 1 : 0) >= 5, 3000);
        } catch (Exception e) {
            // settle declares Exception; wrapping it keeps stop's signature free of checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** Lets the given time pass on the main looper. */
    public static void idleFor(int millis) {
        // Advances the looper's clock and runs what falls due, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ---- screens ----

    /** The launcher, as the host starts it. */
    public Activity launch() {
        // The intent a launcher sends: MAIN, LAUNCHER and the class name.
        return open(LeadActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.quavovel.app", LeadActivity.class.getName()));
    }

    /** HomeActivity as the start opens it for a user who has seen its first-start guide. */
    public HomeActivity home() {
        // Set before opening, so the screen skips its first-start guide.
        PreferenceStore.putBoolean("isfirstin", false);
        return open(HomeActivity.class, new Intent(quavovelApplication.getInstance(), HomeActivity.class));
    }

    /** Opens the screen from the intent (stopped again at the end of a test). */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return openController(type, intent).get();
    }

    /** The same, under its controller. */
    public <T extends Activity> ActivityController<T> openController(Class<T> type, Intent intent) {
        // setup creates, starts, resumes and shows the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Tracked for stop unless this fixture came from beforeStart.
        if (opened != null) opened.add(c);
        // Kept either way, for destroyIfFinished.
        controllers.put(c.get(), c);
        return c;
    }

    /** The screen the activity started last, checked and opened from the app's own intent; then the activity, if it finished, destroyed. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen is handed
        // over once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertTrue("started " + intent, intent.getComponent().getClassName().equals(type.getName()));
        T next = open(type, intent);
        destroyIfFinished(from);
        return next;
    }

    /** Destroys the screen if it finished, as Android does once the screen the user goes on to is up. */
    public void destroyIfFinished(Activity a) {
        ActivityController<?> c = controllers.get(a);
        // Only screens opened here that are finishing and not yet destroyed.
        if (a.isFinishing() && c != null && !a.isDestroyed()) c.pause().stop().destroy();
    }

    /** Hands the started screen's result back to the screen that started it for one. */
    public static void returnResult(Activity from, Activity result) {
        // Peeks without consuming, so a later check still finds the intent.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Delivers the result screen's code and data as the result of the started intent.
        shadowOf(from).receiveResult(started, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the toast the action leads to. */
    public static String toastAfter(Runnable action) throws Exception {
        // Reset first, so a toast from before the action does not count.
        ShadowToast.reset();
        action.run();
        // Waits for any toast, whatever its text.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the text. */
    public static void toast(String text) throws Exception {
        idleUntil(() -> ShadowToast.showedToast(text));
        // Reset so the next wait starts without this toast.
        ShadowToast.reset();
    }

    /** The texts a user sees on the screen (on screen, not scrolled away), top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        return texts(root, true);
    }

    /** The texts shown under the view, top to bottom: those on screen only, or those scrolled away too. */
    public static List<String> texts(View root, boolean onScreenOnly) {
        List<String> out = new ArrayList<>();
        collect(root, onScreenOnly, out);
        return out;
    }

    private static void collect(View v, boolean onScreenOnly, List<String> out) {
        // A view that is not shown, or off screen when asked, is skipped with all its children.
        if (!v.isShown() || onScreenOnly && !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            // Texts are trimmed and empty ones dropped; a parent comes first, then its children by
            // index.
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) out.add(t);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), onScreenOnly, out);
    }

    /** A stand-in for one of the phone's content providers: it does only what a test overrides. */
    public abstract static class PhoneProvider extends ContentProvider {
        /**
         * Every operation but query does nothing: onCreate reports success, getType and insert
         * answer null, delete and update report 0 rows. query, abstract in ContentProvider, is
         * left to the subclass.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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
