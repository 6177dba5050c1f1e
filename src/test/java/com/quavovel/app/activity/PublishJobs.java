package com.quavovel.app.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.crypto.HexDigest;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.PreferenceStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared set-up of the publish, album, player, browser, report, web and share job tests: the backend replacement on
 * 127.0.0.1 (data kept in a folder the tests read back) with the app's settings pointed at it, a logged-in certified
 * user, the device's photos, the main looper and the screens the app starts.
 */
final class PublishJobs {
    /** The device's pictures (media store rows _id, _data, bucket, orientation, date), and files by _id. */
    public static class Media extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name", "orientation", "datetaken"});
            for (Object[] row : ROWS)
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(row[0].toString())) c.addRow(row);
            return c;
        }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File((String) ROWS.get(Integer.parseInt(uri.getLastPathSegment()) - 1)[1]),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    final BackendServer server;
    final File data;
    JSONObject me;

    PublishJobs(File folder) throws Exception {
        data = folder;
        server = BackendServer.start(0, new File(folder, "backend"));
        ApiClient.baseUrl = server.url();
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        UploadHelper.fileHost = server.url();
        // Frames come as the looper's clock moves on: picture tags animate for ever, and an unpaused frame clock
        // would never let the looper idle.
        ShadowChoreographer.setPaused(true);
        PreferenceStore.init(quavovelApplication.getInstance());
        UserInfo.clear();
        PreferenceStore.putBoolean("isfirstin", false);
        me = newUser("13900000016", "publisher");
        signIn(me);
    }

    void stop() {
        UploadHelper.fileHost = null;
        server.stop();
    }

    /** A certified phone account made through the backend's endpoints, logged in: its token answer. */
    JSONObject newUser(String phone, String nickname) throws Exception {
        String md5 = HexDigest.md5Hex("secret".getBytes(), false);
        JSONObject u = (JSONObject) call("/api/ousers", null, "username", phone, "password", md5, "nickname", nickname,
                "room", "心血管内科");
        server.certify(u.getString("_id"), true);
        return (JSONObject) call("/api/ousers/login", null, "username", phone, "password", md5);
    }

    /** Makes the account the app's user, as a log in and the profile load leave it. */
    static void signIn(JSONObject token) throws Exception {
        UserInfo u = UserInfo.getInstance();
        u.userId = token.getString("userId");
        u.tokenId = token.getString("id");
        u.ttlTime = System.currentTimeMillis() / 1000 + token.getInt("ttl");
        u.hxName = token.getJSONObject("hx").getString("name");
        u.hxPsw = token.getJSONObject("hx").getString("pass");
        u.room = "心血管内科";
        u.canWrite = true;
        u.passportCertified = true;
        UserInfo.save();
        PreferenceStore.putBoolean("isLogin", true);
    }

    /** Puts n pictures of 40x30 in the device's folder "Camera" and lets the album scan them. */
    void photos(int n) throws Exception {
        Media.ROWS.clear();
        for (int i = 1; i <= n; i++) {
            File f = new File(data, "p" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            Media.ROWS.add(new Object[] {i, f.getAbsolutePath(), "Camera", 0, 1000L * i});
        }
        Robolectric.buildContentProvider(Media.class).create("media");
        AlbumManager.init(quavovelApplication.getInstance());
        AlbumManager.getInstance().clear();
    }

    /** Every video the players open is, as far as the host tells, a clip of 6 s. */
    static void clips() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** A published post of the account made through the backend: media 1 with two uploaded pictures (a sticker on the
     * first if given), or 2 or 5 with a video. */
    JSONObject newPost(JSONObject user, String title, int media, String sticker) throws Exception {
        String uid = user.getString("userId");
        String id = ((JSONObject) call("/api/oposts", user, "title", title, "content", title, "media", "" + media, "userid", uid,
                "pending", "true", "room", "[\"心血管内科\"]")).getString("id");
        if (media == 2 || media == 5) call("/api/ovideos", user, "vlink", server.url() + "/video/" + id + ".mp4", "userid", uid, "postid", id);
        else {
            JSONArray images = (JSONArray) call("/api/oimages/add_imgArray", user, "images", new JSONArray(List.of(picture(300, 200),
                    picture(200, 300))).toString(), "userid", uid, "postid", id);
            if (sticker != null)
                call("/api/ostickers", user, "text", sticker, "direction", "1", "category", "2", "geometry[x]", "0.25",
                        "geometry[y]", "0.5", "userid", uid, "postid", id, "imageid", images.getJSONObject(0).getString("_id"));
        }
        call("/api/oposts", user, "PUT", "id", id, "pending", "false");
        return (JSONObject) call("/api/oposts/loadpost", user, "postid", id);
    }

    /** A picture of the given size uploaded as the app uploads one: its public URL. */
    String picture(int width, int height) throws Exception {
        File f = File.createTempFile("upload", ".png", data);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        String name = UploadHelper.currentTimestamp() + width;
        boolean[] done = {false};
        UploadHelper.uploadImage(f, name, (key, info, answer) -> done[0] = info.isOK());
        idleUntil(() -> done[0]);
        return UploadHelper.fileUrl("http://zone2.media-host.example/image/" + name + ".jpg");
    }

    /** A form request to the backend (POST, or the method given first), with the user's token if given. */
    Object call(String path, JSONObject user, String... params) throws Exception {
        String method = params.length % 2 == 1 ? params[0] : "POST";
        StringBuilder form = new StringBuilder();
        for (int i = params.length % 2; i < params.length; i += 2)
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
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

    /** The records of one table the backend has stored, oldest first. */
    List<JSONObject> stored(String table) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        File f = new File(data, "backend/store.json");
        JSONArray rows = f.exists() ? new JSONObject(Files.readString(f.toPath())).optJSONArray(table) : null;
        for (int i = 0; rows != null && i < rows.length(); i++) out.add(rows.getJSONObject(i));
        return out;
    }

    /** The one post the backend holds, as it answers for it. */
    JSONObject onlyPost() throws Exception {
        List<JSONObject> posts = stored("posts");
        org.junit.Assert.assertEquals(1, posts.size());
        return (JSONObject) call("/api/oposts/loadpost", me, "postid", posts.get(0).getString("_id"));
    }

    /** The host tells the surface view's callbacks that its surface is there. */
    static void surfaceCreated(android.view.SurfaceView view) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
    }

    /** The bytes the backend serves at the URL the app recorded. */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** HomeActivity as RegisterActivity opens it for a logged-in user. */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(quavovelApplication.getInstance(), HomeActivity.class))
                .setup().get();
    }

    /** The feed of the home screen, once it lists the given number of posts. */
    static ListView feed(HomeActivity home, int posts) throws InterruptedException {
        idleUntil(() -> {
            ListView list = (ListView) home.findViewById(com.quavovel.app.R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == posts && list.getChildCount() > 0;
        });
        return (ListView) home.findViewById(com.quavovel.app.R.id.listview);
    }

    /** Runs the main looper (where HTTP answers arrive) 10 ms at a time until the condition holds (at most 15 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The screen the activity started (for a result or not), opened with the app's own intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertTrue("started " + intent, intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started the requested one for it. */
    static void back(Activity from, Activity to, Class<?> requested) {
        shadowOf(to).receiveResult(new Intent(to, requested), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The first view under v whose text is the given one, or null. */
    static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the confirm button of the dialog shown last (DialogHelper's confirm dialog). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(com.quavovel.app.R.id.ok).performClick();
    }
}
