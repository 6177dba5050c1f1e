/*
 * Drives VideoRecordActivity, which is reached from the home screen's fourth tab and its dialog,
 * against a shadow device with two cameras and one recording profile. Holding and releasing the
 * record button starts and stops recording, and a seek bar counts the seconds. Short takes are
 * thrown away, and a take stops by itself at 20 s. A take can be redone, the cameras switched and
 * the flash toggled, or a gallery video picked instead. Next opens PublishActivity with type 5,
 * and the publish helper follows it to the stored post, whose video link must return the very
 * bytes recorded or picked.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.activity.PublishJobs.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quavovel.app.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** A short video from the publish menu: hold to record, camera controls, pick a video, publish. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoJobTest {
    /**
     * Gives each test its home screen, temporary files, stored posts and activity launching.
     */
    @Rule public final PublishJobs jobs = new PublishJobs();
    /**
     * The recorder opened in setUp; tests read its fields isRecording, videoPath and mediaRecorder
     * directly.
     */
    private VideoRecordActivity rec;

    @Before
    public void setUp() throws Exception {
        // The shadow cameras are set up before home is opened, since the recorder opens a camera
        // once started.
        jobs.photos(0);
        // The device: a back and a front camera, and the recording profile CamcorderProfile.get(4) gives.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera id and facing are equal, so camera 0 faces back and camera 1 faces front; the
            // switch tests rely on these ids.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        ShadowCamcorderProfile.addProfile(0, 4, ShadowCamcorderProfile.createProfile(20, 4, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        PublishJobs.clips();
        HomeActivity home = jobs.home();
        home.findViewById(R.id.tab_container_4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_live).performClick();
        rec = jobs.next(home, VideoRecordActivity.class);
        // The recorder's second passes every 200 ms here.
        rec.timerPeriod = 200;
        PublishJobs.surfaceCreated((SurfaceView) rec.findViewById(2131362301));
    }

    private void touch(int action) {
        long t = SystemClock.uptimeMillis();
        // A single event at (10, 10); sending DOWN and UP as separate calls lets the hold last
        // while the test waits in between.
        rec.findViewById(2131362305).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private int progress() {
        return ((SeekBar) rec.findViewById(2131362020)).getProgress();
    }

    /** Holds the record button until the bar shows the given seconds; the recorder's file is what the camera gave. */
    private File hold(int seconds) throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        idleUntil(() -> rec.isRecording);
        // Takes the output path the activity gave its MediaRecorder, so the test writes the file
        // the recorder itself names.
        File video = new File(shadowOf(rec.mediaRecorder).getOutputPath());
        // Writes content that includes the file name, so the fetch comparison later proves this
        // exact file was uploaded.
        Files.write(video.toPath(), ("frames of " + video.getName()).getBytes());
        // Gives the retriever a 72×48 frame at time 100 for this path.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 100L, Bitmap.createBitmap(72, 48, Bitmap.Config.ARGB_8888));
        // Waits on the seek bar, which counts recorded seconds, not on wall time; hold(0)
        // therefore returns as soon as recording starts.
        idleUntil(() -> progress() >= seconds);
        return video;
    }

    /** Next, the compose screen it opens with the video, text, publish: the post stored. */
    private JSONObject publish(String text) throws Exception {
        // Next finishes the recorder immediately and starts PublishActivity with type 5 and one
        // item in its photo grid.
        rec.findViewById(2131361847).performClick();
        assertTrue(rec.isFinishing());
        PublishActivity publish = jobs.next(rec, PublishActivity.class);
        assertEquals(5, publish.getIntent().getIntExtra("type", 0));
        assertEquals(1, ((GridView) publish.findViewById(R.id.grid_photo)).getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.edit_text)).setText(text);
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // onlyPost expects exactly one stored post, so each test may publish only once.
        return jobs.onlyPost();
    }

    @Test
    public void heldRecordingIsPublishedAsAShortVideo() throws Exception {
        // At 200 ms per recorder second, six seconds take about 1.2 s of looper time.
        File video = hold(6);
        touch(MotionEvent.ACTION_UP);
        assertEquals("录制完成，点击下一步继续", ShadowToast.getTextOfLatestToast());
        // After a good take, the flash button and the camera switch are hidden and the redo button
        // is shown.
        idleUntil(() -> !rec.isRecording && rec.findViewById(2131362308).getVisibility() == View.GONE);
        assertEquals(View.GONE, rec.findViewById(2131362307).getVisibility());
        assertEquals(View.VISIBLE, rec.findViewById(2131362309).getVisibility());

        JSONObject post = publish("six seconds");
        assertEquals(5, post.getInt("media"));
        String vlink = post.getJSONObject("_data").getJSONArray("videos").getJSONObject(0).getString("vlink");
        // The server copy must match byte for byte what hold wrote to the recorder's file.
        assertArrayEquals(Files.readAllBytes(video.toPath()), PublishJobs.fetch(vlink));
    }

    @Test
    public void tooShortIsDiscardedTwentySecondsStopByThemselvesAndReRecordStartsOver() throws Exception {
        // Released at once, the take is too short: a toast is shown, videoPath stays null and the
        // flash button comes back.
        hold(0);
        touch(MotionEvent.ACTION_UP);
        assertEquals("录制时间太短，请重新录制", ShadowToast.getTextOfLatestToast());
        assertNull(rec.videoPath);
        idleUntil(() -> !rec.isRecording);
        assertEquals(View.VISIBLE, rec.findViewById(2131362308).getVisibility());

        // Held on, the recording stops by itself at 20 s.
        hold(0);
        // The take stops by itself while still held; 20 recorder seconds at 200 ms each take about
        // 4 s.
        idleUntil(() -> "录制完成，点击下一步继续".equals(ShadowToast.getTextOfLatestToast()) && !rec.isRecording);
        // Releasing after the automatic stop still hides the flash button.
        touch(MotionEvent.ACTION_UP);
        idleUntil(() -> rec.findViewById(2131362308).getVisibility() == View.GONE);
        // The redo button restarts: it and next are hidden, the camera switch is shown again and
        // camera 0 is open.
        rec.findViewById(2131362309).performClick();
        idleUntil(() -> rec.findViewById(2131362309).getVisibility() == View.GONE);
        assertEquals(View.GONE, rec.findViewById(2131361847).getVisibility());
        assertEquals(View.VISIBLE, rec.findViewById(2131362307).getVisibility());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void nextBeforeRecordingAsksAgainThenCamerasFlashAndAPickedVideoIsPublished() throws Exception {
        // Next with nothing recorded only shows an error toast and does not finish the recorder.
        rec.findViewById(2131361847).performClick();
        assertEquals("拍摄出错，请重试", ShadowToast.getTextOfLatestToast());
        // The switch alternates between the two camera ids set up in setUp: 1, then back to 0.
        rec.findViewById(2131362307).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        rec.findViewById(2131362307).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ImageView flash = (ImageView) rec.findViewById(2131362308);
        // Each click swaps the flash icon between two drawable resources, checked by the id they
        // were created from.
        flash.performClick();
        assertEquals(2130837782, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(2130837781, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // A video of the device's, picked in the gallery.
        File video = jobs.tmp.newFile("clip.mp4");
        Files.write(video.toPath(), "a picked clip".getBytes());
        // The row's first value, 1, is the id that the picked content URI below ends with; the
        // path points at the temporary clip.
        PublishJobs.Media.ROWS.add(new Object[] {1, video.getPath(), "Camera", 0, 1000L});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 100L, Bitmap.createBitmap(72, 48, Bitmap.Config.ARGB_8888));
        rec.findViewById(2131362306).performClick();
        Intent pick = shadowOf(rec).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Returns RESULT_OK with that URI, as a gallery would; the publish helper then expects a
        // single video in the grid.
        shadowOf(rec).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        JSONObject post = publish("picked");
        String vlink = post.getJSONObject("_data").getJSONArray("videos").getJSONObject(0).getString("vlink");
        assertArrayEquals(Files.readAllBytes(video.toPath()), PublishJobs.fetch(vlink));
    }

    @Test
    public void closeEndsTheRecorder() {
        // The close button finishes the recorder even though nothing was recorded.
        rec.findViewById(2131362001).performClick();
        assertTrue(rec.isFinishing());
    }
}
