/*
 * Exercises the greenDAO database the way the app fills and reads it. UserResponseHandler and
 * ListResponseHandler turn JSON arrays from the backend into rows, PostUtils reads post rows back
 * as grouped summaries, and MessageHelper saves, flags and deletes message rows. The handlers are
 * called directly with status 200 and no headers, so no network is involved. Counts are taken
 * through the raw DAOs of UserDaoSession, so they don't depend on the helpers under test.
 */
package com.quavovel.app.data.user;

import static org.junit.Assert.assertEquals;

import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.model.PostSummary;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.MessageHelper;
import com.quavovel.app.util.PostUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local database (greenDAO on real SQLite) as the feed and the messages use it. */
@RunWith(RobolectricTestRunner.class)
public class DaoLayerTest {
    private UserDaoSession session;
    private UserDataManager manager;

    /** Each test is a fresh start of the app (TestquavovelApplication), with a fresh database. */
    @Before
    public void freshDatabase() throws Exception {
        // manager is what the handlers write through, and session is where the test counts rows.
        // Both come from the same application instance, so they see the same database.
        manager = UserDataManager.getInstance(quavovelApplication.instance);
        session = UserDaoMaster.getDaoSession(quavovelApplication.instance);
    }

    /**
     * Builds one backend post whose nested _data carries a nickname, one image link and one video
     * link, both derived from the id. For example, id "p1" gives "p1.jpg" and "p1.mp4", which
     * shows which media field a summary read.
     */
    private static JSONObject post(String id, String user, int media, String title) throws Exception {
        JSONObject data = new JSONObject().put("user", new JSONObject().put("nickname", "王医生").put("avatar", new JSONArray().put("a.png")))
                .put("images", new JSONArray().put(new JSONObject().put("imglink", id + ".jpg")))
                .put("videos", new JSONArray().put(new JSONObject().put("vlink", id + ".mp4")));
        return new JSONObject().put("_id", id).put("userid", user).put("media", media).put("title", title)
                .put("lastUpdated", "2015-03-02T10:00:00.000Z").put("_data", data);
    }

    @Test
    public void feedStoredFromTheResponseIsReadBackByMediaThroughPostUtils() throws Exception {
        // Three posts: p1 (media 1) and p2 (media 5) by u1, and p3 (media 1) by u2.
        new UserResponseHandler(manager).onSuccess(200, null, new JSONArray().put(post("p1", "u1", 1, "心电图"))
                .put(post("p2", "u1", 5, "查房")).put(post("p3", "u2", 1, "别人的")));
        // fetched again: the row of p1 is updated, not doubled
        new UserResponseHandler(manager).onSuccess(200, null, new JSONArray().put(post("p1", "u1", 1, "心电图二")));
        // Still three rows after p1 is fetched again with a new title, so the second response
        // updated p1 in place.
        assertEquals(3, session.getPostsDao().count());

        List<ArrayList<PostSummary>> groups = new ArrayList<>();
        // Fills the list passed in with u1's posts for media 1.
        PostUtils.loadGroupedPosts(groups, "u1", 1);
        // Only p1 matches: p2 has another media and p3 another user. Its title is the updated one.
        assertEquals(1, groups.size());
        PostSummary image = groups.get(0).get(0);
        assertEquals("p1", image.postId);
        assertEquals("心电图二", image.title);
        assertEquals("p1.jpg", image.mediaUrl);
        assertEquals("王医生", image.nickname);

        // Asking for media 2 returns p2, which is stored with media 5, and its mediaUrl comes from
        // the video link. groups.get(0) holds only p2 afterwards, so this call replaced what the
        // first call put there.
        PostUtils.loadGroupedPosts(groups, "u1", 2);
        assertEquals(1, groups.get(0).size());
        assertEquals("p2.mp4", groups.get(0).get(0).mediaUrl);
    }

    private List<MessageEntity> unread() {
        // Reads unread rows straight from the DAO by the messageUnread flag, bypassing
        // MessageHelper.
        return session.getMessageDao().queryBuilder().where(MessageDao.Properties.messageUnread.eq(true)).list();
    }

    @Test
    public void messagesAreStoredCountedUnreadMarkedReadAndDeletedByComment() throws Exception {
        // The two messages differ in link, numeric key, type and comment id, and both are saved
        // unread.
        MessageHelper.saveMessageWithExtras(quavovelApplication.instance, "u7", 100L, 1, "a.png", "赞了你的帖子", "李医生", true, "p1", "c1", "t.png", null);
        MessageHelper.saveMessageWithExtras(quavovelApplication.instance, "u8", 200L, 2, "b.png", "评论了你的帖子", "张医生", true, "p2", "c2", "t.png", null);
        assertEquals(2, unread().size());

        // The message is found by its link, key and type together and marked read. Only u7 stays
        // unread, which getLink confirms.
        MessageHelper.updateMessageFlag(quavovelApplication.instance, "u8", 200L, 2, false, null);
        assertEquals(1, unread().size());
        assertEquals("u7", unread().get(0).getLink());

        // Deleting by comment id "c2" removes the message just marked read and leaves one row.
        MessageHelper.deleteMessageById(quavovelApplication.instance, "c2", null);
        assertEquals(1, session.getMessageDao().count());

        // a comment fetched twice is kept once, unread, under its comment id
        JSONObject comment = new JSONObject().put("_id", "c9").put("userid", "u9").put("content", "好")
                .put("lastUpdated", "2015-03-02T10:00:00.000Z").put("user", new JSONObject().put("nickname", "赵医生"));
        // ListResponseHandler with 2 stores comments as messages. Storing the same comment twice
        // leaves one row under comment id c9, still unread, with the commenter's nickname kept in
        // the cover field. The unread total becomes two: u7 plus c9.
        new ListResponseHandler(manager, 2).onSuccess(200, null, new JSONArray().put(comment));
        new ListResponseHandler(manager, 2).onSuccess(200, null, new JSONArray().put(comment));
        List<MessageEntity> stored = session.getMessageDao().queryBuilder().where(MessageDao.Properties.messageCommentId.eq("c9")).list();
        assertEquals(1, stored.size());
        assertEquals("赵医生", stored.get(0).getCover());
        assertEquals(2, unread().size());
    }
}
