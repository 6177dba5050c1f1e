/*
 * Tests a live's comment screen reached from a row of the lives list. setUp has the host make a
 * live and comment on it through the backend, then signs in Reader. openFromTheList opens the
 * doctors' tab, taps a row control, and builds the screen from the intent that tap recorded, since
 * Robolectric launches nothing itself. The tests read comments through the adapter, whose position
 * 0 is the live's own header row, and check the comments the backend has stored.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.FindDetailActivity;
import com.quavovel.app.activity.LivePostdetailActivity;
import com.quavovel.app.activity.PersonalDetail;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LivePostdetailActivity opened from a row of the lives list: the live's comments. */
@RunWith(RobolectricTestRunner.class)
public class LivePostJobTest {
    @Rule public final LiveJobs jobs = new LiveJobs();
    private JSONObject host;
    private JSONObject live;

    @Before
    public void setUp() throws Exception {
        host = jobs.newUser("Host");
        live = jobs.newLive(host, "Grand rounds", false);
        // The host's welcome comment is the one existing comment the screen must show.
        jobs.post("/api/streamVideo/Comment", host, "userid", host.getString("userId"), "postid", live.getString("_id"),
                "comment", "welcome");
        jobs.signIn("Reader");
    }

    /** Taps the row's control in the lives list (doctors' tab) and opens the screen it starts. */
    private static LivePostdetailActivity openFromTheList(int control) throws Exception {
        FindDetailActivity screen = LiveListJobTest.open();
        screen.findViewById(R.id.conference_specialis).performClick();
        ListView list = (ListView) screen.findViewById(R.id.content_view);
        // Zero headers confirms the switch to the specialists' tab, whose only live is the host's.
        idleUntil(() -> list.getHeaderViewsCount() == 0 && LiveListJobTest.titles(list).size() == 1);
        LiveJobs.row(list, 0).findViewById(control).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(LivePostdetailActivity.class, intent).setup().get();
    }

    private static String comment(ListView list, int i) {
        // Position 0 is the header, so comment i sits at adapter position i + 1.
        return ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.comment_content)).getText().toString();
    }

    private String stored() throws Exception {
        return jobs.stream(host, live.optString("_id")).optJSONObject("like_comments").optJSONArray("comments").toString();
    }

    @Test
    public void theCommentButtonOpensTheCommentsWhereMineIsAdded() throws Exception {
        LivePostdetailActivity detail = openFromTheList(R.id.comment);
        ListView list = (ListView) detail.findViewById(R.id.list_comment);
        // Two adapter items: the header and the welcome comment.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("welcome", comment(list, 0));
        // When the screen is opened from the comment button, the message box takes focus.
        assertTrue(detail.findViewById(R.id.et_sendmessage).hasFocus());

        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("thank you");
        detail.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("thank you", comment(list, 1));
        assertTrue(stored().contains("thank you"));
        // Reader's new comment, at adapter position 2, shows a delete button.
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.delete_button).getVisibility());
    }

    @Test
    public void aCommentOnALiveDeletedMeanwhileFailsAndCanBeSentAgain() throws Exception {
        LivePostdetailActivity detail = openFromTheList(R.id.stream_title);
        // The live is deleted on the backend after the screen has opened, so the send must fail.
        jobs.post("/api/streamVideo/deleteStream", host, "postid", live.getString("_id"));
        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("too late");
        detail.findViewById(R.id.btn_send).performClick();
        // The send button stays disabled while the request runs and is enabled again once it
        // fails, with the typed text kept for resending.
        assertTrue(!detail.findViewById(R.id.btn_send).isEnabled());
        idleUntil(() -> detail.findViewById(R.id.btn_send).isEnabled());
        assertEquals("评论失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("too late", ((EditText) detail.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void theLivesRowOpensItsAuthor() throws Exception {
        LivePostdetailActivity detail = openFromTheList(R.id.stream_title);
        ListView list = (ListView) detail.findViewById(R.id.list_comment);
        // Position 0 is the live's header row; clicking it with id 0 opens the host's profile with
        // type 0.
        View header = list.getAdapter().getView(0, null, list);
        list.performItemClick(header, 0, 0);
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalDetail.class.getName(), author.getComponent().getClassName());
        assertEquals(host.getString("userId"), author.getStringExtra("id"));
        assertEquals(0, author.getIntExtra("type", -1));
    }
}
