/*
 * Extends JobFixture with what the publishing tests need. before creates a temporary folder and
 * points the fixture's dataFolder inside it, so stored can read back the backend's store.json. It
 * then runs the parent's setup, pauses the frame clock, signs in me and sets the stored user's
 * department; after deletes the folder. The helpers build posts through the backend, fake the
 * device's photos through the Media provider, and move the paused main looper on in 10 ms steps in
 * idleUntil, which every wait in these tests relies on.
 */
package com.quavovel.app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.upload.UploadHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the publish, album, player, browser, report, web and share job tests add to the shared fixture, whose files'
 * host they set too: the backend's data kept in a folder the tests read back, a signed-in certified user of the
 * department, the device's photos, posts with uploaded pictures, and a main looper whose frame clock is paused.
 */
final class PublishJobs extends JobFixture {
    /** The device's pictures (media store rows _id, _data, bucket, orientation, date), and files by _id. */
    public static class Media extends PhoneProvider {
        /**
         * Static, so the provider instance Robolectric builds and the tests see the same rows.
         * Rows stay until photos clears them, and a row's id is its position plus one.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are the media store names the album reads.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name", "orientation", "datetaken"});
            for (Object[] row : ROWS)
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(row[0].toString())) c.addRow(row);
            return c;
        }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Maps id n to row n-1, so it depends on photos numbering rows from 1 without gaps; an
            // id outside the rows throws.
            return android.os.ParcelFileDescriptor.open(new File((String) ROWS.get(Integer.parseInt(uri.getLastPathSegment()) - 1)[1]),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Not registered as a rule itself; before and after create and delete it explicitly.
     */
    final TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root of the temporary folder, holding the photos, the upload files and the backend folder.
     */
    File data;
    JSONObject me;

    PublishJobs() {
        super(true);
    }

    @Override
    protected void before() throws IOException {
        tmp.create();
        data = tmp.getRoot();
        // Assigned before the parent's setup runs.
        dataFolder = new File(data, "backend");
        super.before();
        // Frames come as the looper's clock moves on: picture tags animate for ever, and an unpaused frame clock
        // would never let the looper idle.
        ShadowChoreographer.setPaused(true);
        try {
            // The checked exceptions from user creation are wrapped, because before may only throw
            // IOException here.
            me = newUser("13900000016", "publisher", true);
            signIn(me, true);
        } catch (Exception e) {
            throw new IOException(e);
        }
        // As the profile load leaves it.
        UserInfo.getInstance().room = "心血管内科";
        UserInfo.save();
    }

    @Override
    protected void after() {
        // The parent is torn down before the folder is deleted.
        super.after();
        tmp.delete();
    }

    /** Puts n pictures of 40x30 in the device's folder "Camera" and lets the album scan them. */
    void photos(int n) throws Exception {
        // ROWS is static, so rows left by an earlier call are dropped first.
        Media.ROWS.clear();
        for (int i = 1; i <= n; i++) {
            File f = new File(data, "p" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            // Row i holds id i, the file path, the folder name, orientation 0 and datetaken
            // 1000*i, so later photos are newer; with n = 3 the dates are 1000, 2000 and 3000.
            Media.ROWS.add(new Object[] {i, f.getAbsolutePath(), "Camera", 0, 1000L * i});
        }
        // Registers the provider under the authority media.
        Robolectric.buildContentProvider(Media.class).create("media");
        AlbumManager.init(quavovelApplication.getInstance());
        AlbumManager.getInstance().clear();
    }

    /** Every video the players open is, as far as the host tells, a clip of 6 s. */
    static void clips() {
        // MediaInfo(6000, 0) is a duration of 6000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** A published post of the account made through the backend: media 1 with two uploaded pictures (a sticker on the
     * first if given), or 2 or 5 with a video; the post as the backend answers for it. */
    JSONObject newLoadedPost(JSONObject user, String title, int media, String sticker) throws Exception {
        String uid = user.getString("userId");
        // The post is created pending so that pictures or a video, and any sticker, can be
        // attached by its id before pending is set to false.
        String id = ((JSONObject) post("/api/oposts", user, "title", title, "content", title, "media", "" + media, "userid", uid,
                "pending", "true", "room", "[\"心血管内科\"]")).getString("id");
        // Kinds 2 and 5 get a video record whose link points at the fixture server; every other
        // kind gets pictures.
        if (media == 2 || media == 5) post("/api/ovideos", user, "vlink", server.url() + "/video/" + id + ".mp4", "userid", uid, "postid", id);
        else {
            // Records two uploads, landscape then portrait, in one call; the answer lists the
            // image records in the same order, so the first one receives the sticker.
            JSONArray images = (JSONArray) post("/api/oimages/add_imgArray", user, "images", new JSONArray(List.of(picture(300, 200),
                    picture(200, 300))).toString(), "userid", uid, "postid", id);
            if (sticker != null)
                post("/api/ostickers", user, "text", sticker, "direction", "1", "category", "2", "geometry[x]", "0.25",
                        "geometry[y]", "0.5", "userid", uid, "postid", id, "imageid", images.getJSONObject(0).getString("_id"));
        }
        call("PUT", "/api/oposts", user, "id", id, "pending", "false");
        // loadpost returns the post as the app receives it.
        return (JSONObject) post("/api/oposts/loadpost", user, "postid", id);
    }

    /** A picture of the given size uploaded as the app uploads one: its public URL. */
    String picture(int width, int height) throws Exception {
        // Created inside the test folder, so it is deleted along with it.
        File f = File.createTempFile("upload", ".png", data);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        // The name is the upload helper's timestamp followed by the width, so the two pictures of
        // one post get different names even when the timestamp is the same: the same stamp gives
        // one name ending in 300 and one ending in 200.
        String name = UploadHelper.currentTimestamp() + width;
        boolean[] done = {false};
        // The callback records whether the upload succeeded. The wait only ends on success, so a
        // failed upload runs into the 15 s timeout.
        UploadHelper.uploadImage(f, name, (key, info, answer) -> done[0] = info.isOK());
        idleUntil(() -> done[0]);
        return UploadHelper.fileUrl("http://zone2.media-host.example/image/" + name + ".jpg");
    }

    /** The records of one table the backend has stored, oldest first. */
    List<JSONObject> stored(String table) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        File f = new File(dataFolder, "store.json");
        // With no store file yet, or no table of that name, rows is null and the result is an
        // empty list.
        JSONArray rows = f.exists() ? new JSONObject(Files.readString(f.toPath())).optJSONArray(table) : null;
        for (int i = 0; rows != null && i < rows.length(); i++) out.add(rows.getJSONObject(i));
        return out;
    }

    /** The one post the backend holds, as it answers for it. */
    JSONObject onlyPost() throws Exception {
        List<JSONObject> posts = stored("posts");
        // Fails unless the backend holds exactly one post.
        org.junit.Assert.assertEquals(1, posts.size());
        return (JSONObject) post("/api/oposts/loadpost", me, "postid", posts.get(0).getString("_id"));
    }

    /** The host tells the surface view's callbacks that its surface is there. */
    static void surfaceCreated(android.view.SurfaceView view) {
        // Calls surfaceCreated on every callback registered on Robolectric's fake holder, handing
        // it that holder.
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
    }

    /** The bytes the backend serves at the URL the app recorded. */
    static byte[] fetch(String url) throws Exception {
        // Reads the whole response body into memory.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The feed of the home screen, once it lists the given number of posts. */
    static ListView feed(HomeActivity home, int posts) throws Exception {
        // Waits until the list exists, has an adapter that counts exactly this many posts and has
        // laid out at least one child; a feed with a different number of posts times out.
        idleUntil(() -> {
            ListView list = (ListView) home.findViewById(com.quavovel.app.R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == posts && list.getChildCount() > 0;
        });
        return (ListView) home.findViewById(com.quavovel.app.R.id.listview);
    }

    /**
     * Runs the main looper (where HTTP answers arrive) 10 ms of its clock at a time, as the paused frame clock needs,
     * until the condition holds (at most 15 s).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, while the looper's clock moves on 10 ms a pass; the
        // real sleep gives answers from other threads time to reach the looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Hands the finished screen's result back to the screen that started the requested one for it. */
    static void back(Activity from, Activity to, Class<?> requested) {
        // The intent only names the requested class, so the result reaches the matching request;
        // the result code and data come from the finished screen's shadow.
        shadowOf(to).receiveResult(new Intent(to, requested), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The first view under v whose text is the given one, or null. */
    static View viewWithText(View v, String text) {
        // Depth-first in child order, checking the view itself before its children.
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
        // Fails if the latest dialog is no longer showing.
        assertTrue(d.isShowing());
        d.findViewById(com.quavovel.app.R.id.ok).performClick();
    }
}
