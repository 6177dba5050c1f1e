/*
 * Drives the lives list through its two tabs against the backend. Lives are made or edited through
 * LiveJobs, the screen opens as the discover tab opens it, and every check waits with idleUntil
 * until the backend's answer reaches the adapter. Rows are looked up again through LiveJobs.row
 * after each change, since the list may rebuild them. Menus are found through ShadowDialog,
 * started screens through the recorded intents, and each action is confirmed by reading the
 * backend back.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.FindDetailActivity;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.activity.ReportActivity;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.view.PlaybackItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ConferenceFragment in FindDetailActivity: the lives list with its two tabs and the controls of a row. */
@RunWith(RobolectricTestRunner.class)
public class LiveListJobTest {
    @Rule public final LiveJobs jobs = new LiveJobs();
    private JSONObject me;
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        // Other exists only on the backend, as the author of foreign lives; Me is signed in to
        // both app and chat.
        other = jobs.newUser("Other");
        me = jobs.signIn("Me");
    }

    /** The lives screen as the discover tab's live entry opens it. */
    static FindDetailActivity open() {
        // Extra type 1 selects the lives content; setup() takes the activity through create, start
        // and resume, so the list starts loading at once.
        Intent intent = new Intent(quavovelApplication.getInstance(), FindDetailActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
    }

    private static ListView list(FindDetailActivity screen) {
        return (ListView) screen.findViewById(R.id.content_view);
    }

    /** The specialists' tab, once its one live is listed. */
    private static ListView specialistListWithOneLive(FindDetailActivity screen) throws Exception {
        // The conference tab is shown first; this click switches to the specialists' tab, which
        // has no header.
        screen.findViewById(R.id.conference_specialis).performClick();
        ListView list = list(screen);
        idleUntil(() -> titles(list).size() == 1);
        return list;
    }

    /** The titles of the rows the list shows (after its header, if any). */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter's count includes the header rows, so counting starts after them; each item
        // is a live's JSON, and a missing title reads as an empty string.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            out.add(((JSONObject) list.getAdapter().getItem(i)).optString("title"));
        return out;
    }

    private static void pull(View layout) {
        // Synthesizes a downward drag at x 100: down at y 20, then moves at y 60, 140 and on to
        // 620 in steps of 80, each timed y milliseconds after the down, then up at 620 after 700
        // ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 620; y += 80) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 620, 0));
    }

    private JSONArray likes(JSONObject live) throws Exception {
        // Likes are read from the backend's record of the live, not from the row.
        return jobs.stream(me, live.getString("_id")).getJSONObject("like_comments").getJSONArray("likes");
    }

    @Test
    public void theTabsListConferencesAndDoctorsLives() throws Exception {
        // Only the admin-set conference subtype puts Other's live on the first tab; Me's plain
        // live shows up only under the specialists' tab.
        jobs.admin(jobs.newLive(other, "Board meeting", false), "subtype", "conference");
        jobs.newLive(me, "Ward round", false);
        FindDetailActivity screen = open();
        ListView list = list(screen);
        idleUntil(() -> titles(list).size() == 1);
        assertEquals(List.of("Board meeting"), titles(list));
        // The conference tab carries one header row, which titles() and row() skip.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
        PlaybackItemView row = LiveJobs.row(list, 0);
        // The row shows the title wrapped in corner brackets.
        assertEquals("「Board meeting」", ((TextView) row.findViewById(R.id.stream_title)).getText().toString());
        assertEquals("Other", ((TextView) row.findViewById(R.id.stream_nickname)).getText().toString());

        screen.findViewById(R.id.conference_specialis).performClick();
        idleUntil(() -> titles(list).equals(List.of("Ward round")));
        assertEquals(0, list.getHeaderViewsCount());
        // The selected tab's button is disabled and the other one enabled.
        assertTrue(screen.findViewById(R.id.conference_doctor).isEnabled());
        assertTrue(!screen.findViewById(R.id.conference_specialis).isEnabled());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAPullRefreshes() throws Exception {
        // Twelve lives make a first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) jobs.newLive(other, "Live " + i, false);
        FindDetailActivity screen = open();
        screen.findViewById(R.id.conference_specialis).performClick();
        ListView list = list(screen);
        idleUntil(() -> titles(list).size() == 10);
        // Scrolling the tenth row into view and then reporting the idle scroll state through the
        // listener Robolectric recorded triggers the load of the next page.
        LiveJobs.row(list, 9);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> titles(list).size() == 12);

        jobs.newLive(me, "Fresh", false);
        // Back at the top, so the drag starts from the first row; after the pull the list restarts
        // at one page of ten, with Fresh, the newest of thirteen lives, first.
        LiveJobs.row(list, 0);
        pull(screen.findViewById(R.id.refresh_view));
        idleUntil(() -> titles(list).size() == 10 && titles(list).get(0).equals("Fresh"));
    }

    @Test
    public void likeAndUnlikeRefreshTheRow() throws Exception {
        JSONObject live = jobs.newLive(other, "Likeable", false);
        FindDetailActivity screen = open();
        ListView list = specialistListWithOneLive(screen);

        // Liking sets the count to 1 and disables the like icon; the row is looked up again on
        // every poll.
        LiveJobs.row(list, 0).findViewById(R.id.like_layout).performClick();
        idleUntil(() -> "1".equals(((TextView) LiveJobs.row(list, 0).findViewById(R.id.like_count)).getText().toString())
                && !LiveJobs.row(list, 0).findViewById(R.id.stream_like).isEnabled());
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(me.getString("userId"), likes(live).getJSONObject(0).getJSONObject("user").getString("_id"));

        // A second tap on the same control undoes the like: the count returns to 0, the icon is
        // enabled again and no likes remain stored.
        LiveJobs.row(list, 0).findViewById(R.id.like_layout).performClick();
        idleUntil(() -> "0".equals(((TextView) LiveJobs.row(list, 0).findViewById(R.id.like_count)).getText().toString())
                && LiveJobs.row(list, 0).findViewById(R.id.stream_like).isEnabled());
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(0, likes(live).length());
    }

    @Test
    public void theMenuOfMyLiveCollectsSharesAndDeletesIt() throws Exception {
        JSONObject live = jobs.newLive(me, "Mine", false);
        FindDetailActivity screen = open();
        ListView list = specialistListWithOneLive(screen);

        // The row's stream_delete control opens a sheet; on one's own live its option2 is shown.
        LiveJobs.row(list, 0).findViewById(R.id.stream_delete).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.option2_icon).isShown());
        // option1 bookmarks the live, which is confirmed through the backend's first page of
        // bookmarked lives.
        sheet.findViewById(R.id.option1_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray saved = (JSONArray) jobs.post("/api/obookmarks/loadlive", me, "userid", me.getString("userId"), "page", "0", "size", "10");
        assertEquals(live.getString("_id"), saved.getJSONObject(0).getString("_id"));

        LiveJobs.row(list, 0).findViewById(R.id.stream_delete).performClick();
        // Waits for a new dialog, because the earlier sheet may still be the latest one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        // The qq_icon of this share sheet raises the live's stored share count to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_icon).performClick();
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, jobs.stream(me, live.getString("_id")).getInt("shares"));

        // Kept so that the next wait can tell the third sheet apart from this one.
        Dialog shared = ShadowDialog.getLatestDialog();
        LiveJobs.row(list, 0).findViewById(R.id.stream_delete).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != shared);
        // option2 of the third sheet deletes the live, which leaves the list empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.option2_icon).performClick();
        idleUntil(() -> titles(list).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuOfAnotherOnesLiveReportsItAndTheAuthorOpens() throws Exception {
        JSONObject live = jobs.newLive(other, "Theirs", false);
        FindDetailActivity screen = open();
        ListView list = specialistListWithOneLive(screen);

        LiveJobs.row(list, 0).findViewById(R.id.stream_delete).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // On another user's live option2 is hidden, and option3 starts ReportActivity with the
        // live's id and its title as name.
        assertTrue(!ShadowDialog.getLatestDialog().findViewById(R.id.option2_icon).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.option3_icon).performClick();
        // Robolectric records started intents without launching them, so the intent is read back
        // here.
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(live.getString("_id"), report.getStringExtra("id"));
        assertEquals("Theirs", report.getStringExtra("name"));

        // Tapping the avatar opens the author's profile with type 0; the default of -1 makes a
        // missing extra fail the check.
        LiveJobs.row(list, 0).findViewById(R.id.stream_avatar).performClick();
        Intent author = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalDetail.class.getName(), author.getComponent().getClassName());
        assertEquals(other.getString("userId"), author.getStringExtra("id"));
        assertEquals(0, author.getIntExtra("type", -1));
    }
}
