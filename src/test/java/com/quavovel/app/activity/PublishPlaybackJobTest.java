/*
 * Exercises the app's three video players against a six-second clip attached to a post made in
 * setUp. The full-screen test walks one VideoPlayActivity from loading through pause, resume, a
 * seek, a bookmark and the end of the clip, checking the time labels, the play icon and the bar at
 * each step. The other tests cover a data source that throws or an empty path, which must close
 * the player, the feed row that plays in place once its TextureView gets a surface, and
 * SmallVideoPlayActivity, which a tap closes.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.activity.PublishJobs.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Video playback: the full-screen player, the feed's inline player and the short-video player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PublishPlaybackJobTest {
    /**
     * The rule owns each test's users, posts, stored records and activities; newLoadedPost, stored
     * and open all go through it.
     */
    @Rule public final PublishJobs jobs = new PublishJobs();
    /**
     * The post built in setUp; player and vlink read its id, title and first video link, and the
     * bookmark test checks its id.
     */
    private JSONObject post;

    @Before
    public void setUp() throws Exception {
        PublishJobs.clips();
        post = jobs.newLoadedPost(jobs.newUser("13900000017", "author", true), "the heart in motion", 2, null);
    }

    private String vlink() throws Exception {
        // Takes the link of the first entry in _data.videos; a post without videos makes
        // getJSONObject throw a JSONException, which fails the test.
        return post.getJSONObject("_data").getJSONArray("videos").getJSONObject(0).getString("vlink");
    }

    /** The full-screen player as a feed row opens it for a video post. */
    private VideoPlayActivity player(String path) throws Exception {
        // Both the id and the title come from the same post, so the title label asserted below and
        // the bookmark's postid can be checked against it.
        Intent intent = new Intent(quavovelApplication.getInstance(), VideoPlayActivity.class).putExtra("path", path)
                .putExtra("id", post.getString("_id")).putExtra("title", post.getString("title"));
        return jobs.open(VideoPlayActivity.class, intent);
    }

    private static int drawable(View v, int id) {
        // Compares icons by the resource id their drawable was created from, not by pixels, so a
        // state change that loads a different resource shows up as a different number.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View v, float x) {
        // Sends a press and a release 10 ms apart at the same x, halfway down the view, so the
        // seek bar takes it as a touch at that horizontal position.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void fullScreenVideoPlaysPausesSeeksShowsItsTimesAndIsBookmarked() throws Exception {
        VideoPlayActivity play = player(vlink());
        assertEquals("the heart in motion", ((TextView) play.findViewById(R.id.act_title)).getText().toString());
        idleUntil(() -> play.videoView.isPlaying());
        assertEquals(View.GONE, play.findViewById(R.id.loadinglayout).getVisibility());
        // Once playing, the right-hand label already shows the full length, 6 s, before any time
        // has been played.
        assertEquals("00:00:06", ((TextView) play.findViewById(R.id.currenttime)).getText().toString());
        idleUntil(() -> "00:00:02".equals(((TextView) play.findViewById(R.id.totaltime)).getText().toString()));
        // The time played (totaltime) on the bar's left, the total (currenttime) on its right.
        View played = play.findViewById(R.id.totaltime), total = play.findViewById(R.id.currenttime);
        assertTrue(played.getRight() <= play.findViewById(R.id.progressbar).getLeft());
        assertTrue(play.findViewById(R.id.progressbar).getRight() <= total.getLeft());

        // The same button toggles: the first click pauses and shows the play icon, the second
        // resumes and shows the pause icon.
        play.findViewById(R.id.play).performClick();
        assertTrue(!play.videoView.isPlaying());
        assertEquals(R.drawable.btn_play_1, drawable(play.getWindow().getDecorView(), R.id.play));
        play.findViewById(R.id.play).performClick();
        assertTrue(play.videoView.isPlaying());
        assertEquals(R.drawable.btn_pause_1, drawable(play.getWindow().getDecorView(), R.id.play));

        // Dragging the bar to its three quarters moves the video to 4.5 s.
        SeekBar bar = (SeekBar) play.findViewById(R.id.progressbar);
        // The touch x depends on the bar's measured width, so the test waits for layout before
        // computing it.
        idleUntil(() -> bar.getWidth() > 0);
        // The track runs between the two paddings, so x = left padding + 0.75 × track width; on a
        // 6 s clip that is 0.75 × 6000 = 4500 ms.
        tap(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f);
        // Seeking is not exact, so any position from 4300 to 4700 ms passes.
        idleUntil(() -> Math.abs(play.videoView.getCurrentPosition() - 4500) < 200);

        // Clears earlier toasts so the toast awaited next can only have come from this click.
        ShadowToast.reset();
        play.findViewById(R.id.sharelayout).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(post.getString("_id"), jobs.stored("bookmarks").get(0).getString("postid"));

        // At its end the player offers to play again from the start.
        idleUntil(() -> drawable(play.getWindow().getDecorView(), R.id.play) == R.drawable.play);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void playerClosesOnAVideoThatCannotBeReadOrNoPath() throws Exception {
        // Registers an IOException for this clip's data source, so the player fails when it loads
        // it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(vlink()), new IOException("bad file"));
        VideoPlayActivity play = player(vlink());
        idleUntil(play::isFinishing);
        assertEquals("播放视频出错", ShadowToast.getTextOfLatestToast());
        // With an empty path the player is already finishing when open returns, with no waiting.
        assertTrue(player("").isFinishing());
    }

    @Test
    public void feedPlaysAShortVideoInPlace() throws Exception {
        // A second post, with media type 5, by the signed-in user.
        jobs.newLoadedPost(jobs.me, "in place", 5, null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The home screen is opened only after a connected Wi-Fi network is set as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ListView feed = PublishJobs.feed(jobs.home(), 2);
        // The feed's first item is the type-5 post made just above, not the setUp post.
        assertEquals(5, ((com.quavovel.app.model.Owner) feed.getAdapter().getItem(0)).mediaType);
        View row = feed.getChildAt(0);
        // Tapping the cover shows the row's TextureView before any surface exists.
        row.findViewById(R.id.post_video_image).performClick();
        TextureView video = (TextureView) row.findViewById(R.id.post_video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The host hands the texture view its surface; the row plays on it and hides the cover.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        View playing = row;
        // These three states are the row after playback: the video layout hidden, the cover shown
        // again and the texture view gone.
        idleUntil(() -> playing.findViewById(R.id.post_item_video_layout).getVisibility() == View.GONE);
        idleUntil(() -> playing.findViewById(R.id.post_video_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test
    public void shortVideoPlayerPlaysAndATapCloses() throws Exception {
        SmallVideoPlayActivity small = jobs.open(SmallVideoPlayActivity.class,
                new Intent(quavovelApplication.getInstance(), SmallVideoPlayActivity.class).putExtra("path", vlink()));
        // The surface is announced through PublishJobs.surfaceCreated before the test waits for
        // loading to finish.
        PublishJobs.surfaceCreated((SurfaceView) small.findViewById(R.id.videoview));
        idleUntil(() -> small.findViewById(R.id.loadinglayout).getVisibility() == View.GONE);
        assertTrue(small.mediaPlayer.isPlaying());
        // A click on the root view finishes the activity at once; no waiting is needed.
        small.findViewById(R.id.root).performClick();
        assertTrue(small.isFinishing());
    }
}
