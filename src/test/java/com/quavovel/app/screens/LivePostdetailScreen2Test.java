/*
 * Checks that a live's detail screen lists the backend's comments below the live's own header row,
 * and that it offers a delete button only on the reader's own comment. setUp creates a host, a
 * reader and a live, then signs the reader in and logs them into chat, all before any test opens
 * the screen. open builds the activity from the extras a playback row passes. storedComments reads
 * the backend directly, so a delete can be checked on the server as well as in the list.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.LivePostdetailActivity;
import com.quavovel.app.quavovelApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A live's post with its comments, opened as a playback row's comment button opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivePostdetailScreen2Test {
    @Rule public final JobFixture backend = new JobFixture(false);
    private JSONObject host;
    private JSONObject me;
    private JSONObject live;

    @Before
    public void signIn() throws Exception {
        host = backend.newQQUser("Host");
        me = backend.newQQUser("Reader");
        live = backend.newLive(host, "Evening rounds", false);
        JobFixture.signIn(me, false);
        chatLogin(me);
    }

    /**
     * The live travels as JSON text under "obj", with an empty comments array and the "comment"
     * flag set. The screen fetches the real comments itself, so the test has to wait on the
     * adapter count.
     */
    private LivePostdetailActivity open() {
        Intent intent = new Intent(quavovelApplication.instance, LivePostdetailActivity.class)
                .putExtra("obj", live.toString()).putExtra("commentsarray", "[]").putExtra("comment", true);
        return Robolectric.buildActivity(LivePostdetailActivity.class, intent).setup().get();
    }

    /** The comments the backend keeps for the live. */
    private JSONArray storedComments() throws Exception {
        return ((JSONObject) backend.post("/api/streamVideo/QueryStreamByPostid", me, "postid", live.getString("_id")))
                .getJSONObject("like_comments").getJSONArray("comments");
    }

    /** A comment row (the live's own row is the list's header). */
    private View row(ListView list, int comment) {
        // Adapter position 0 is the header, so comment n sits at n + 1. A null convertView builds
        // a fresh row on every call, so a row must be fetched again after the list changes.
        return list.getAdapter().getView(comment + 1, null, list);
    }

    @Test
    public void onlyOwnCommentsCanBeDeleted() throws Exception {
        backend.post("/api/streamVideo/Comment", host, "userid", host.getString("userId"), "postid", live.getString("_id"), "comment", "thanks for coming");
        backend.post("/api/streamVideo/Comment", me, "userid", me.getString("userId"), "postid", live.getString("_id"), "comment", "mine");
        LivePostdetailActivity detail = open();
        ListView list = (ListView) detail.findViewById(R.id.list_comment);
        // Three items: the header, then the host's comment and the reader's comment, in the order
        // they were posted.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.delete_button).getVisibility());

        View mine = row(list, 1).findViewById(R.id.delete_button);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        // The count drops from 3 to 2 once the delete reaches the backend and the list reloads.
        // After that the host's comment is at row 0 and is the only one stored.
        idleUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals(1, storedComments().length());
        assertEquals("thanks for coming", ((TextView) row(list, 0).findViewById(R.id.comment_content)).getText().toString());
    }
}
