/*
 * Tests the player screen as a row of the lives list opens it, for both a running live and a
 * playback. Each test first tells Robolectric's media player how to treat the stream's URL: the
 * RTMP URL for a live, the playback URL for an ended one. It then taps the single row's cover and
 * builds LivePlayActivity from the started intent. What the player reports back decides whether
 * the screen shows progress or finishes with a toast: a duration, a thrown error, or the chat room
 * closing. setUp creates the host's live before signing the viewer in, so the doctors' tab lists
 * exactly that one live.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.idleFor;
import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quavovel.app.R;
import com.quavovel.app.activity.FindDetailActivity;
import com.quavovel.app.activity.LivePlayActivity;
import com.quavovel.app.activity.ReportActivity;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** LivePlayActivity opened from a row of the lives list: a live or its playback, and how watching ends. */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchJobTest {
    @Rule public final LiveJobs jobs = new LiveJobs();
    private JSONObject host;
    private JSONObject me;
    private JSONObject live;

    @Before
    public void setUp() throws Exception {
        host = jobs.newUser("Host");
        live = jobs.newLive(host, "Rounds", false);
        me = jobs.signIn("Viewer");
    }

    /**
     * The named field holds an object whose ORIGIN string becomes the DataSource key. The shadow
     * media player's canned behaviour is registered under that key.
     */
    private static DataSource source(JSONObject stream, String url) throws Exception {
        return DataSource.toDataSource(stream.getJSONObject(url).getString("ORIGIN"));
    }

    /** Taps the cover of the list's only row (doctors' tab) and opens the screen it starts. */
    private static LivePlayActivity watchFromTheList() throws Exception {
        FindDetailActivity screen = LiveListJobTest.open();
        screen.findViewById(R.id.conference_specialis).performClick();
        ListView list = (ListView) screen.findViewById(R.id.content_view);
        // Switching to the doctors' tab drops the header picture. Waiting for zero headers and one
        // title means the list has reloaded with the only live.
        idleUntil(() -> list.getHeaderViewsCount() == 0 && LiveListJobTest.titles(list).size() == 1);
        LiveJobs.row(list, 0).findViewById(R.id.stream_cover).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        // Null means the tap started no activity, as happens for a live that has not begun.
        return play == null ? null : Robolectric.buildActivity(LivePlayActivity.class, play).setup().get();
    }

    @Test
    public void aLiveIsWatchedInItsRoomAndLikedCollectedAndReported() throws Exception {
        // MediaInfo(-1, 0) gives the source no known duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source(live, "rtmpplayurl"), new ShadowMediaPlayer.MediaInfo(-1, 0));
        LivePlayActivity play = watchFromTheList();
        String roomId = live.getJSONObject("Hxroom").getString("id");
        assertTrue(EMChatManager.getInstance().fetchChatRoomFromServer(roomId).getMembers().contains(me.getString("userId")));
        assertEquals(View.VISIBLE, play.findViewById(R.id.livechat).getVisibility());
        // The count reads two because both the host and the viewer are in the chat room.
        assertEquals("the host and me", "2在线", ((TextView) play.findViewById(R.id.tvcount)).getText().toString());

        play.findViewById(R.id.like).performClick();
        // The like button is disabled at once, before the backend answers. The wait then polls the
        // stream until the viewer's id object shows up among its likes.
        assertTrue(!play.findViewById(R.id.like).isEnabled());
        String id = live.getString("_id"), mine = "{\"_id\":\"" + me.getString("userId") + "\"}";
        idleUntil(() -> jobs.stream(me, id).optJSONObject("like_comments").optJSONArray("likes").toString().contains(mine));

        play.findViewById(R.id.liveshare).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first share option bookmarks the live. The bookmark list loaded afterwards must hold
        // it first, with its title.
        ShadowDialog.getLatestDialog().findViewById(R.id.option1_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray saved = (JSONArray) jobs.post("/api/obookmarks/loadlive", me, "userid", me.getString("userId"), "page", "0", "size", "10");
        assertEquals(live.getString("_id"), saved.getJSONObject(0).getString("_id"));
        assertEquals("Rounds", saved.getJSONObject(0).getString("title"));

        play.findViewById(R.id.liveshare).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // The third option starts ReportActivity and passes the live's id as the "id" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.option3_icon).performClick();
        Intent report = shadowOf(play).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(live.getString("_id"), report.getStringExtra("id"));
    }

    @Test
    public void aPlaybackShowsItsProgressAndSeeks() throws Exception {
        // EndPush turns the live into a playback. Its response carries the playbackurl that is
        // registered next.
        JSONObject ended = (JSONObject) jobs.post("/api/streamVideo/EndPush", host, "postid", live.getString("_id"),
                "streamid", live.getString("streamid"));
        // A 100000 ms duration gives the seek bar a range. After 2.5 s of idling the clock reads 1
        // or 2 seconds, depending on where the timer's ticks fall.
        ShadowMediaPlayer.addMediaInfo(source(ended, "playbackurl"), new ShadowMediaPlayer.MediaInfo(100000, 0));
        LivePlayActivity play = watchFromTheList();
        assertEquals(View.VISIBLE, play.findViewById(R.id.lseek).getVisibility());
        idleFor(2500);
        assertTrue(((TextView) play.findViewById(R.id.time_current)).getText().toString().matches("00:00:0[12]"));

        SeekBar seek = (SeekBar) play.findViewById(R.id.seekbar);
        // Half the maximum of a 100 s video is 50 s. The seek takes effect only when tracking
        // stops, so onStopTrackingTouch is called by hand. One more idle second gives 00:00:50 or
        // 51.
        seek.setProgress(seek.getMax() / 2);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idleFor(1000);
        assertTrue(((TextView) play.findViewById(R.id.time_current)).getText().toString().matches("00:00:5[01]"));
        assertTrue(seek.getProgress() >= seek.getMax() / 2);
    }

    @Test
    public void theRoomClosingEndsTheLiveForTheViewer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(source(live, "rtmpplayurl"), new ShadowMediaPlayer.MediaInfo(-1, 0));
        LivePlayActivity play = watchFromTheList();
        // Destroying the Easemob chat room from outside and then draining the main looper must
        // finish the player and toast that the live has ended.
        EMChatManager.destroyChatRoom(live.getJSONObject("Hxroom").getString("id"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
        assertEquals("直播结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStreamThatHasEndedClosesThePlayerAndAnUnstartedOneDoesNotOpen() throws Exception {
        // When preparing the live URL throws, the player finishes at once and toasts a playback
        // error.
        ShadowMediaPlayer.addException(source(live, "rtmpplayurl"), new IOException("stream ended"));
        LivePlayActivity play = watchFromTheList();
        assertTrue(play.isFinishing());
        assertEquals("播放视频出错", ShadowToast.getTextOfLatestToast());

        jobs.post("/api/streamVideo/deleteStream", host, "postid", live.getString("_id"));
        JSONObject later = ((JSONArray) jobs.post("/api/streamVideo/CreateStreamByUser", host, "isopen", "true")).getJSONObject(0);
        // The new live has a start date far ahead and delaypost set. Tapping its cover starts
        // nothing, toasts that the live has not begun, and leaves the live without a begintime.
        jobs.admin(later, "title", "Tomorrow", "willstarttime", "2099-01-01T08:00:00.000Z", "delaypost", "true");
        assertNull(watchFromTheList());
        assertEquals("直播还未开始", ShadowToast.getTextOfLatestToast());
        assertFalse(((JSONObject) jobs.post("/api/streamVideo/ListStream", me)).getJSONArray("common_posts").getJSONObject(0).has("begintime"));
    }
}
