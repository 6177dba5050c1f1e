/*
 * Drives the reservations screen under Robolectric against the LiveJobs test server. setUp makes a
 * host user and then signs in as Me. announce has the host create a stream, then an admin call
 * sets its title, content, start time and cover. open reaches the screen by clicking the lives
 * list's header and starting the intent that click records. Tests wait on the adapter's count,
 * read rows through getView, and report scroll stops through the shadow's listener to ask for more
 * pages.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.activity.FindDetailActivity;
import com.quavovel.app.activity.reservationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** reservationActivity opened from the lives list's conference tab: upcoming lives, a detail panel, back. */
@RunWith(RobolectricTestRunner.class)
public class LiveReservationJobTest {
    @Rule public final LiveJobs jobs = new LiveJobs();
    /**
     * Owner of every announced live, while the signed-in user is Me.
     */
    private JSONObject host;

    @Before
    public void setUp() throws Exception {
        host = jobs.newUser("Host");
        jobs.signIn("Me");
    }

    /** A live announced for the given time (ISO, UTC), not begun. */
    private void announce(String title, String at) throws Exception {
        // The create call returns an array whose first element is the new live, which admin then
        // edits.
        JSONObject live = ((JSONArray) jobs.post("/api/streamVideo/CreateStreamByUser", host, "isopen", "true")).getJSONObject(0);
        jobs.admin(live, "title", title, "content", "About " + title, "willstarttime", at,
                "frontcover", jobs.server.url() + "/image/" + title + ".jpg");
    }

    /** The reservations screen, opened by the picture above the conference tab's lives. */
    private static reservationActivity open() throws Exception {
        // Reuses the lives-list test's route to the conference tab.
        FindDetailActivity screen = LiveListJobTest.open();
        ListView lives = (ListView) screen.findViewById(R.id.content_view);
        // The header row is waited for, so the click below has a target.
        idleUntil(() -> lives.getHeaderViewsCount() == 1);
        lives.setSelection(0);
        LiveJobs.row(lives, -1).performClick();
        // The click only records the intent, and setup() then takes the new activity through
        // create, start and resume.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(reservationActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysLivesComeFirstThenTheLaterOnesPageByPage() throws Exception {
        // The literal Z with a UTC zone gives the same form as the fixed strings below.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One minute ahead keeps this live in the today section.
        announce("Soon", iso.format(new Date(System.currentTimeMillis() + 60000)));
        // Eleven lives, 10 to 20 January 2099, so i needs no zero padding.
        for (int i = 10; i < 21; i++) announce("Later " + i, "2099-01-" + i + "T08:00:00.000Z");
        reservationActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.reservation_list);
        // 12 rows are two section headers, Soon and Later 10 to 18, so the first page holds ten
        // lives.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        assertEquals("今日直播", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        View today = list.getAdapter().getView(1, null, list);
        assertEquals("Soon", text(today, R.id.title_text));
        assertEquals("About Soon", text(today, R.id.summary_text));
        assertEquals("更多精彩预告", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
        assertEquals("Later 10", text(list.getAdapter().getView(3, null, list), R.id.title_text));

        LiveJobs.row(list, 10);
        // The idle scroll state, reported straight to the list's listener, is what asks for the
        // next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds Later 19 and 20, taking the count from 12 to 14.
        idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals("Later 20", text(list.getAdapter().getView(13, null, list), R.id.title_text));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainAtTheNextStop() throws Exception {
        for (int i = 10; i < 21; i++) announce("Later " + i, "2099-01-" + i + "T08:00:00.000Z");
        reservationActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.reservation_list);
        idleUntil(() -> list.getAdapter() != null);
        // The first page must be fully settled before its size is read.
        jobs.settleRequests();
        int firstPage = list.getAdapter().getCount();
        String up = ApiClient.baseUrl;
        // While baseUrl points under /down, the next page request fails; the old value is saved to
        // be restored.
        ApiClient.baseUrl = jobs.server.url() + "/down";
        LiveJobs.row(list, 10);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The failed request finishes before the address is restored.
        jobs.settleRequests();
        ApiClient.baseUrl = up;
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Exactly one more row, Later 20, shows the failed page was asked for again, neither
        // skipped nor repeated.
        idleUntil(() -> list.getAdapter().getCount() == firstPage + 1);
        assertEquals("Later 20", text(list.getAdapter().getView(firstPage, null, list), R.id.title_text));
    }

    @Test
    public void aRowOpensItsDetailAndBackClosesTheDetailFirst() throws Exception {
        announce("Heart surgery", "2099-06-01T08:00:00.000Z");
        reservationActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.reservation_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        LiveJobs.row(list, 1).performClick();

        assertTrue(screen.findViewById(R.id.reservation_detail_panel).isShown());
        // Read from the decor view, the first title_text in the window is the screen title.
        assertEquals("预告详情", text(screen.getWindow().getDecorView(), R.id.title_text));
        assertEquals("名称：Heart surgery", text(screen.getWindow().getDecorView(), R.id.name_text));
        assertEquals("About Heart surgery", text(screen.getWindow().getDecorView(), R.id.content_text));
        // Only the year is checked, which 08:00 UTC on 1 June keeps in any time zone.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.time_text).startsWith("时间：2099"));

        screen.findViewById(R.id.back_button).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.reservation_detail_panel).getVisibility());
        assertEquals("直播预告", text(screen.getWindow().getDecorView(), R.id.title_text));
        // The first back only hides the panel; the second one finishes the activity.
        assertTrue(!screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
