/*
 * Prepares a doctor's post that a patient liked and commented on at the backend, then opens the
 * likes and comments lists from the Messages tab. The first open() creates the home screen, whose
 * startup sync stores both items in MessageDao; a later open in the same test reuses that screen.
 * Each list shows one row built from the post and the actor, opens the post on a tap, and a swipe
 * deletes the row locally and at the backend.
 */
package com.quavovel.app.messages;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.MessageActivity;
import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.fragment.ConversationItem;
import com.quavovel.app.model.Owner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The liked and commented lists (MessageActivity): synced from the backend, a row opens its post, a swipe deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTypedListJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private JSONObject me;
    private JSONObject peer;
    private String post;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13700000011", "doctor", false);
        peer = jobs.newUser("13700000012", "patient", false);
        post = jobs.newPost(me, "ecg today", 1);
        // Both actions happen before sign-in, so home's first sync has exactly one like and one
        // comment to store.
        jobs.post("/api/oposts/ilike", peer, "postid", post, "userid", peer.getString("userId"));
        jobs.post("/api/ocomments", peer, "postid", post, "userid", peer.getString("userId"), "content", "thanks");
        signIn(me, false);
        chatLogin(me);
    }

    /**
     * Null at the start of each test, since JUnit creates a new instance per test method; set by
     * the first open().
     */
    private HomeActivity home;

    /** The home screen syncs the lists; the Messages tab's category row opens the list of that type. */
    private MessageActivity open(int row) throws Exception {
        if (home == null) {
            home = jobs.home();
            MessageDao dao = UserDaoMaster.getDaoSession(home).getMessageDao();
            // The wait for two stored rows runs only on the first open; a second call skips it and
            // clicks the row at once.
            idleUntil(() -> dao.queryBuilder().list().size() == 2);
        }
        home.findViewById(row).performClick();
        // Takes the MessageActivity that the row click started from home.
        return jobs.next(home, MessageActivity.class);
    }

    /** Swipes the first row open and taps its delete item; the list left on screen. */
    private static ListView swipeDeleteFirst(MessageActivity screen) throws Exception {
        ListView list = screen.findViewById(R.id.message_list);
        // Each list holds exactly one row here, so the row swiped is always child 0.
        assertEquals(1, list.getAdapter().getCount());
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        settle();
        // The list is looked up again after settling rather than reusing the earlier reference.
        return screen.findViewById(R.id.message_list);
    }

    private static ConversationItem item(ListView list, int i) {
        return (ConversationItem) list.getAdapter().getItem(i);
    }

    @Test
    public void likesAndCommentsAreSyncedAndARowOpensItsPost() throws Exception {
        MessageActivity likes = open(R.id.type_created);
        ListView list = likes.findViewById(R.id.message_list);
        assertEquals("点赞", ((TextView) likes.findViewById(R.id.view_title_text)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // A like row reads as the fixed liked-your-post prefix followed by the post title, with
        // the liker's name and the post id alongside.
        assertEquals("赞了你的帖子ecg today", item(list, 0).title);
        assertEquals("patient", item(list, 0).name);
        assertEquals(post, item(list, 0).postId);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap starts PostdetailActivity asynchronously, and the wait ends once it is queued.
        idleUntil(() -> shadowOf(likes).peekNextStartedActivity() != null);
        PostdetailActivity detail = jobs.next(likes, PostdetailActivity.class);
        assertEquals("ecg today", ((Owner) detail.getIntent().getSerializableExtra("data")).title);
    }

    @Test
    public void aSwipeDeletesALikeAndACommentHereAndOnTheBackend() throws Exception {
        assertEquals(0, swipeDeleteFirst(open(R.id.type_created)).getAdapter().getCount());
        // The backend's liked list for me is empty afterwards, so the delete reached the server as
        // well.
        assertEquals(0, ((JSONArray) jobs.post("/api/tools/user_beLiked", me, "userid", me.getString("userId"))).length());

        MessageActivity comments = open(R.id.type_conversation);
        // A comment row appends a colon and the comment text after the post title.
        assertEquals("评论了你的帖子ecg today:thanks", item(comments.findViewById(R.id.message_list), 0).title);
        assertEquals(0, swipeDeleteFirst(comments).getAdapter().getCount());
        // The same backend check, for comments.
        assertEquals(0, ((JSONArray) jobs.post("/api/tools/user_beCommented", me, "userid", me.getString("userId"))).length());
    }
}
