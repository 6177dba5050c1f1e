/*
 * Checks PostdetailActivity as reached from the home feed. setUp has the author post one picture
 * with a remark from each user, signs the reader in and waits for the single feed row; open() taps
 * that row and opens the started intent under a controller. replies() renders each reply row as
 * "name: content", marked with [x] where its delete control is visible. The tests compare those
 * strings after showing, sending, deleting and failing comments, opening a replier's profile, and
 * leaving back to the feed.
 */
package com.quavovel.app.home;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.activity.PostdetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** PostdetailActivity opened from a feed row: the post and its replies, commenting, deleting one's comment. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailJobTest {
    @Rule public final HomeJobs jobs = new HomeJobs();
    private JSONObject me;
    private JSONObject author;
    private String postId;
    private HomeActivity home;
    private ListView feed;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000021", "reader", true);
        author = jobs.newUser("13900000022", "writer", true);
        postId = jobs.newPost(author, "a case", 1);
        jobs.post("/api/ocomments", author, "content", "first remark", "userid", author.getString("userId"), "postid", postId);
        // Reply order follows posting order: the author's remark is row 0 and the reader's own is
        // row 1, the only row with a delete control.
        jobs.post("/api/ocomments", me, "content", "my remark", "userid", me.getString("userId"), "postid", postId);
        signIn(me, true);
        home = jobs.home();
        feed = home.findViewById(R.id.listview);
        // The feed loads asynchronously; exactly one row means the post made here is the one at
        // position 0.
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
    }

    /** The detail screen as a tap on the feed row opens it, kept under its controller. */
    private ActivityController<PostdetailActivity> open() {
        shadowOf(feed).performItemClick(0);
        // The intent that the feed row started is taken from the shadow and opened here, because
        // Robolectric does not launch it by itself.
        return jobs.openController(PostdetailActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static List<String> replies(PostdetailActivity detail) {
        ListView list = detail.findViewById(R.id.reply_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter with no recycled view, so they can be read even
            // when they are not laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.topic_reply_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.topic_reply_content)).getText()
                    + (row.findViewById(R.id.topic_reply_delete).getVisibility() == View.VISIBLE ? " [x]" : ""));
        }
        return out;
    }

    @Test
    public void showsThePostAndItsReplies() throws Exception {
        PostdetailActivity detail = open().get();
        assertEquals("a case", ((TextView) detail.findViewById(R.id.tv_post_toptitle)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.post_list)).contains("writer"));
        assertEquals(List.of("writer: first remark", "reader: my remark [x]"), replies(detail));
    }

    @Test
    public void aWrittenCommentIsSentAndShown() throws Exception {
        PostdetailActivity detail = open().get();
        ShadowToast.reset();
        ((EditText) detail.findViewById(R.id.et_base_comment)).setText("nice work");
        detail.findViewById(R.id.tv_base_comment).performClick();
        // Sending is asynchronous; a third row means the server accepted the comment and the list
        // reloaded.
        idleUntil(() -> replies(detail).size() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("reader: nice work [x]", replies(detail).get(2));
        // A successful send clears the input and leaves the send button enabled for the next
        // comment.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_base_comment)).getText().toString());
        assertTrue(detail.findViewById(R.id.tv_base_comment).isEnabled());
    }

    @Test
    public void deletingOwnCommentRemovesIt() throws Exception {
        PostdetailActivity detail = open().get();
        ListView list = detail.findViewById(R.id.reply_list);
        // Row 1 is the reader's own remark; its delete control is clicked on a freshly built row
        // view.
        list.getAdapter().getView(1, null, list).findViewById(R.id.topic_reply_delete).performClick();
        idleUntil(() -> replies(detail).size() == 1);
        assertEquals(List.of("writer: first remark"), replies(detail));
        // The server is asked directly, to confirm that the comment is gone there too and not only
        // from the list.
        assertEquals(1, ((JSONObject) jobs.post("/api/oposts/loadpost", me, "postid", postId)).getJSONObject("_data")
                .getJSONArray("comments").length());
    }

    @Test
    public void aReplyOpensItsWritersProfile() throws Exception {
        PostdetailActivity detail = open().get();
        shadowOf((ListView) detail.findViewById(R.id.reply_list)).performItemClick(0);
        PersonalDetail profile = jobs.next(detail, PersonalDetail.class);
        assertEquals(author.getString("userId"), profile.getIntent().getStringExtra("id"));
        // The profile intent carries the replier's user id and type 0.
        assertEquals(0, profile.getIntent().getIntExtra("type", -1));
    }

    @Test
    public void leavingTheDetailUpdatesTheFeedRow() throws Exception {
        ActivityController<PostdetailActivity> detail = open();
        ((EditText) detail.get().findViewById(R.id.et_base_comment)).setText("later remark");
        detail.get().findViewById(R.id.tv_base_comment).performClick();
        idleUntil(() -> replies(detail.get()).size() == 3);
        detail.get().findViewById(R.id.btn_back).performClick();
        assertTrue(detail.get().isFinishing());
        // The controller is driven through the rest of the lifecycle by hand, so HomeActivity
        // comes back to the front and can refresh the row.
        detail.pause().stop().destroy();
        settle();
        // The feed row now shows the newest remark, and the pager is still on the feed page.
        assertTrue(texts(feed.getChildAt(0), false).contains("later remark"));
        assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void commentingOnADeletedPostFails() throws Exception {
        PostdetailActivity detail = open().get();
        // The post is deleted on the server after the detail has loaded, so only the send fails.
        jobs.call("DELETE", "/api/oposts/" + postId, author);
        ShadowToast.reset();
        ((EditText) detail.findViewById(R.id.et_base_comment)).setText("too late");
        detail.findViewById(R.id.tv_base_comment).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed send leaves the two replies unchanged and the send button enabled again.
        assertEquals(2, replies(detail).size());
        assertTrue(detail.findViewById(R.id.tv_base_comment).isEnabled());
    }
}
