package com.quavovel.app.data.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.quavovel.app.data.user.entity.AttentionEntity;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.data.user.entity.StreamEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The greenDAO layer on Robolectric's real SQLite: the tables UserDaoMaster makes, their columns and queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoLayerTest {
    private UserDaoSession session;

    /** UserDaoMaster keeps one session per process; each test gets a fresh database. */
    @Before
    public void freshSession() throws Exception {
        Field f = UserDaoMaster.class.getDeclaredField("daoSession");
        f.setAccessible(true);
        f.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        session = UserDaoMaster.getDaoSession(context);
        assertSame(session, UserDaoMaster.getDaoSession(context));
    }

    private static PostEntity post(String postId, String userId, int media, long time, String data) {
        PostEntity e = new PostEntity();
        e.setTitle(postId);
        e.setTag(userId);
        e.setPosition(media);
        e.setLikeCount(time);
        e.setCategory(data);
        return e;
    }

    @Test
    public void feedQueriesSelectByMediaAndDataNewestFirst() {
        PostsDao dao = session.getPostsDao();
        dao.insertOrReplace(post("p1", "u1", 1, 100L, "{}"));
        dao.insertOrReplace(post("p2", "u1", 5, 300L, "{}"));
        dao.insertOrReplace(post("p3", "u2", 2, 200L, "{}"));
        dao.insertOrReplace(post("p4", "u2", 1, 400L, null));

        QueryBuilder<PostEntity> qb = dao.queryBuilder();
        qb.where(qb.or(PostsDao.Properties.PostsMedia.eq(2), PostsDao.Properties.PostsMedia.eq(5)),
                PostsDao.Properties.PostsData.isNotNull()).orderDesc(PostsDao.Properties.PostsPostTime);
        List<PostEntity> videos = qb.list();
        assertEquals(2, videos.size());
        assertEquals("p2", videos.get(0).getTitle());
        assertEquals(Integer.valueOf(5), videos.get(0).getPosition());
        assertEquals("p3", videos.get(1).getTitle());

        QueryBuilder<PostEntity> all = dao.queryBuilder();
        all.where(PostsDao.Properties.PostsData.isNotNull()).orderDesc(PostsDao.Properties.PostsPostTime);
        assertEquals(3, all.list().size());
    }

    @Test
    public void unreadMessagesAreFoundByFlagAndUser() {
        MessageDao dao = session.getMessageDao();
        MessageEntity m = new MessageEntity();
        m.setType(1);
        m.setLink("u9");
        m.setFromId(55L);
        m.setSource("c1");
        m.setRead(true);
        dao.insertOrReplace(m);
        MessageEntity seen = new MessageEntity(null, 2, 66L, null, null, null, null, "u8", null, "c2", 3, false);
        dao.insertOrReplace(seen);

        List<MessageEntity> unread = dao.queryBuilder().where(MessageDao.Properties.messageUnread.eq(true)).list();
        assertEquals(1, unread.size());
        assertEquals("u9", unread.get(0).getLink());
        assertEquals(Long.valueOf(55L), unread.get(0).getFromId());

        List<MessageEntity> byComment = dao.queryBuilder().where(MessageDao.Properties.messageCommentId.eq("c2")).list();
        assertEquals(Integer.valueOf(3), byComment.get(0).getCount());
        byComment.get(0).delete();
        assertEquals(1, dao.count());
    }

    @Test
    public void clearAllDataEmptiesEveryTable() {
        session.getPostsDao().insert(post("p1", "u1", 1, 1L, "{}"));
        StreamEntity s = new StreamEntity();
        s.setType("s1");
        session.getStreamDao().insert(s);
        session.getMessageDao().insert(new MessageEntity());
        AttentionEntity a = new AttentionEntity();
        a.setNickname("u1");
        a.setLevel(0);
        a.setTargetId("me");
        session.getAttentionDao().insert(a);
        QueryBuilder<AttentionEntity> qb = session.getAttentionDao().queryBuilder();
        qb.where(qb.and(qb.or(AttentionDao.Properties.Level.eq(0), AttentionDao.Properties.Level.eq(1)),
                AttentionDao.Properties.OwnerUid.eq("me")));
        assertEquals(1, qb.list().size());

        UserDaoMaster.clearAllData();
        assertTrue(session.getPostsDao().count() + session.getStreamDao().count()
                + session.getMessageDao().count() + session.getAttentionDao().count() == 0);
    }
}
