/*
 * Tests MydetailActivity from the Me tab. setUp gives the user a full profile through the users
 * API, opens the screen and waits until the introduction shows, which marks the profile as loaded.
 * Text edits go through edit, which opens the row's editor, types and confirms, while returnResult
 * hands the editor's result back. Each save is checked on screen, in a toast and on the server.
 * Avatar changes go through the camera or the album, then the crop request with code 2, then an
 * upload. MediaStoreStandIn answers media queries on the camera path, and an unreachable upload
 * host drives the failure path.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.returnResult;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;
import com.quavovel.app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Personal detail (MydetailActivity), opened from the Me tab: load, the edit rows, gender, avatar and the header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMydetailJobTest {
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    private JSONObject me;
    private HomeActivity home;
    private MydetailActivity detail;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000061", "张医生", true);
        // These fields are set on the server after the user is created, so loadShowsTheProfile can
        // check that each one came from the load. profile[0] sets the first entry of the specialty
        // array.
        jobs.call("PUT", "/api/ousers/" + me.getString("userId"), me, "sex", "男", "title", "主任医师", "address", "北京",
                "signature", "从医二十年", "profile[0]", "心脏介入");
        signIn(me, true);
        home = jobs.meTab();
        home.findViewById(R.id.layout_mydetail).performClick();
        detail = jobs.next(home, MydetailActivity.class);
        // Every test starts once the loaded profile is on screen.
        idleUntil(() -> text(R.id.mydetail_introduction_text).equals("从医二十年"));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps the row, types into the editor it opens and confirms: the editor, finished with its result. */
    private Activity edit(int row, Class<? extends Activity> editor, int input, String typed, int confirm) throws Exception {
        // Toasts are reset so a check after this edit cannot be passed by an earlier toast.
        ShadowToast.reset();
        detail.findViewById(row).performClick();
        Activity e = jobs.next(detail, editor);
        ((TextView) e.findViewById(input)).setText(typed);
        e.findViewById(confirm).performClick();
        return e;
    }

    @Test
    public void loadShowsTheProfile() throws Exception {
        assertEquals("张医生", text(R.id.mydetail_nickname_value_text));
        assertEquals("协和医院", text(R.id.mydetail_hospital_text));
        assertEquals("心血管内科", text(R.id.mydetail_department_text));
        assertEquals("主任医师", text(R.id.mydetail_job_title_text));
        assertEquals("心脏介入", text(R.id.mydetail_specialty_text));
        assertEquals("北京", text(R.id.mydetail_locate_value_text));
        assertTrue(((CheckBox) detail.findViewById(R.id.mydetail_sex_male_checkbox)).isChecked());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.user_vip_icon).getVisibility());
        detail.findViewById(R.id.view_back_button).performClick();
        // The back button finishes the detail screen, and destroyIfFinished completes its
        // teardown. home must stay open behind it.
        jobs.destroyIfFinished(detail);
        assertFalse(home.isFinishing());
    }

    @Test
    public void editNicknameAndHospitalButNotWithAnEmptyName() throws Exception {
        Activity e = edit(R.id.mydetail_nickname_row, EditeNameActivity.class, R.id.et, "王医生", R.id.finish);
        assertEquals("编辑昵称", ((TextView) e.findViewById(R.id.title)).getText().toString());
        // The success toast follows returnResult, so the nickname is saved by the detail screen
        // once the editor's result comes back.
        returnResult(detail, e);
        toast("更新成功");
        assertEquals("王医生", text(R.id.mydetail_nickname_value_text));
        assertEquals("王医生", jobs.userOnServer(me).getString("nickname"));

        // An empty name is returned too, but the screen drops it: no success toast appears, and
        // both the screen and the server keep the previous name.
        returnResult(detail, edit(R.id.mydetail_nickname_row, EditeNameActivity.class, R.id.et, "", R.id.finish));
        settle();
        assertFalse(ShadowToast.showedToast("更新成功"));
        assertEquals("王医生", text(R.id.mydetail_nickname_value_text));
        assertEquals("王医生", jobs.userOnServer(me).getString("nickname"));

        returnResult(detail, edit(R.id.mydetail_hospital_row, EditeNameActivity.class, R.id.et, "人民医院", R.id.finish));
        toast("更新成功");
        assertEquals("人民医院", text(R.id.mydetail_hospital_text));
        assertEquals("人民医院", jobs.userOnServer(me).getString("hospital"));
    }

    @Test
    public void editIntroductionAndSpecialty() throws Exception {
        Activity e = edit(R.id.mydetail_introduction_row, EditeinfoActivity.class, R.id.feedbacket1, "新的简介", R.id.right);
        // Here the toast shows before the result is returned, so the introduction editor saves on
        // its own and the result only updates the detail screen.
        toast("更新成功");
        returnResult(detail, e);
        assertEquals("新的简介", text(R.id.mydetail_introduction_text));
        assertEquals("新的简介", jobs.userOnServer(me).getString("signature"));

        e = edit(R.id.mydetail_specialty_row, EditeinfoActivity.class, R.id.feedbacket1, "冠心病", R.id.right);
        toast("更新成功");
        returnResult(detail, e);
        assertEquals("冠心病", text(R.id.mydetail_specialty_text));
        // The specialty is stored as the first entry of the profile array.
        assertEquals("冠心病", jobs.userOnServer(me).getJSONArray("profile").getString(0));
    }

    @Test
    public void chooseGender() throws Exception {
        // The two boxes act as a pair: checking female unchecks male and saves at once.
        detail.findViewById(R.id.mydetail_sex_female_checkbox).performClick();
        toast("更新成功");
        assertTrue(((CheckBox) detail.findViewById(R.id.mydetail_sex_female_checkbox)).isChecked());
        assertFalse(((CheckBox) detail.findViewById(R.id.mydetail_sex_male_checkbox)).isChecked());
        assertEquals("女", jobs.userOnServer(me).getString("sex"));
    }

    /** The phone's media store, as far as the screen asks it: the pictures the camera took, by file name. */
    public static class MediaStoreStandIn extends JobFixture.PhoneProvider {
        /**
         * The list is static so the test can add the photo's name after Robolectric has created
         * the provider. The copy-on-write list allows reads from other threads while the test adds
         * names.
         */
        static final List<String> names = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null selection argument returns every name. Otherwise only the name equal to the
            // first argument is returned, with _id counted from 1 in list order. For example,
            // names [a.jpg, b.jpg] queried for b.jpg give one row, (2, b.jpg).
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name"});
            for (int i = 0; i < names.size(); i++)
                if (args == null || names.get(i).equals(args[0])) c.addRow(new Object[] {i + 1, names.get(i)});
            return c;
        }
    }

    /** Crops the picture the screen asks to crop, as the phone's crop screen does: the avatar then uploads. */
    private void crop() throws Exception {
        // The one-element array lets the wait's lambda hand out the intent it found.
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes each request it returns, so any earlier request
        // is used up until the one with code 2 appears.
        idleUntil(() -> (crop[0] = shadowOf(detail).getNextStartedActivityForResult()) != null && crop[0].requestCode == 2);
        assertEquals("com.android.camera.action.CROP", crop[0].intent.getAction());
        // The crop result carries a 180 by 180 bitmap in the data extra.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888));
        shadowOf(detail).receiveResult(crop[0].intent, Activity.RESULT_OK, cropped);
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        // The camera path needs external storage mounted and the media authority answered by
        // MediaStoreStandIn.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn.names.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        detail.findViewById(R.id.mydetail_avatar_layout_text).performClick();
        detail.cameraMenuDialog.findViewById(R.id.menu_photo_pick_camera_row).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent names the output file. The test creates its folder and writes a 400
        // by 400 JPEG there, as the camera would.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The name is registered only once the file exists. The result then carries no data,
        // because the picture is in the EXTRA_OUTPUT file.
        MediaStoreStandIn.names.add(photo.getName());
        shadowOf(detail).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop();
        toast("更新成功");
        // The stored local user and the server must agree on the uploaded avatar's address.
        assertEquals(UserInfo.load().userPhoto, jobs.userOnServer(me).getJSONArray("avatar").getString(0));
    }

    /** Picks a photo in the album (as the album screen leaves it), crops it: the avatar then uploads. */
    private void albumAvatar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.mydetail_avatar_image).performClick();
        assertTrue(detail.cameraMenuDialog.isShowing());
        detail.cameraMenuDialog.findViewById(R.id.menu_photo_pick_album_row).performClick();
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        // The album opens with request code 4 and returns nothing in its intent, so the choice is
        // read from AlbumManager's selected photos.
        assertEquals(4, album.requestCode);
        PhotoItem photo = new PhotoItem();
        photo.setUri("file://" + new File(detail.getCacheDir(), "p.jpg"));
        AlbumManager.getInstance().getSelectedPhotos().add(photo);
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, null);
        // The crop request must carry the chosen photo's uri as its data.
        assertEquals(photo.getUri(), shadowOf(detail).peekNextStartedActivityForResult().intent.getData().toString());
        crop();
    }

    @Test
    public void changeAvatarFromTheAlbum() throws Exception {
        albumAvatar();
        toast("更新成功");
        String url = jobs.userOnServer(me).getJSONArray("avatar").getString(0);
        assertEquals(url, UserInfo.load().userPhoto);
        // The regex keeps the trailing avatar/<digits>.jpg part of the url as the storage key, so
        // ".../avatar/123.jpg" gives "avatar/123.jpg". A url that does not end that way stays
        // whole and fails the startsWith check.
        String key = url.replaceAll(".*/(avatar/\\d+\\.jpg)$", "$1");
        assertTrue(key.startsWith("avatar/"));
        // Reading the key back from the test server shows that the upload stored real bytes.
        try (InputStream in = new URL(jobs.server.url() + "/" + key).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void aFailedUploadIsNotFatal() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected instead of ending the run, so a crash
        // during the failed upload shows up in the list.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        // Port 0 picks a free port. Closing the socket right away leaves no listener there, so the
        // upload connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            UploadHelper.uploadHost = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            String photo = UserInfo.load().userPhoto;
            // String.valueOf turns a missing avatar into the text null, so it can still be
            // compared afterwards.
            String stored = String.valueOf(jobs.userOnServer(me).opt("avatar"));
            albumAvatar();
            // The upload attempt is over once the loading dialog closes.
            idleUntil(() -> !detail.loadingDialog.isShowing());
            assertEquals(List.of(), uncaught);
            // The avatar that never went up is neither stored nor sent.
            assertEquals(photo, UserInfo.load().userPhoto);
            assertEquals(stored, String.valueOf(jobs.userOnServer(me).opt("avatar")));
        } finally {
            // The earlier handler is restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void pullingTheHeaderStretchesItAndLettingGoCollapsesIt() throws Exception {
        View scroll = detail.findViewById(R.id.scroll_view);
        // base is the header's resting height, which must return after the release.
        int base = AppUtils.dipToPx(detail, 220);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A 500 pixel drag, from y 100 to 600, adds 100 to the header's height.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertEquals(base + 100, detail.headerImage.getLayoutParams().height);
        // Idling the looper runs the layout pass, so the measured height follows the new layout
        // params.
        ShadowLooper.idleMainLooper();
        assertEquals("the cover on screen", base + 100, detail.headerImage.getHeight());
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // The collapse is animated, so a second of looper time lets it finish before both heights
        // are checked against base.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(base, detail.headerImage.getLayoutParams().height);
        assertEquals("the cover on screen", base, detail.headerImage.getHeight());
    }
}
