/*
 * Gives one database four DAOs that share this session, each with its own copy of the master's
 * DaoConfig and identity scope. clearAllIdentityScopes empties those caches, and delete removes
 * every row from the four tables. UserDaoMaster.clearAllData calls them in that order.
 */
package com.quavovel.app.data.user;

import android.database.sqlite.SQLiteDatabase;

import com.quavovel.app.data.user.entity.AttentionEntity;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.data.user.entity.StreamEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class UserDaoSession extends AbstractDaoSession {

    private final DaoConfig postsConfig;
    private final DaoConfig streamConfig;
    
    private final DaoConfig messageConfig;
    private final DaoConfig attentionConfig;

    private final PostsDao postsDao;
    private final StreamDao streamDao;

    private final MessageDao messageDao;
    private final AttentionDao attentionDao;

    public UserDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before initIdentityScope is called. The identity scope therefore
        // belongs to this session, and the master's config map stays unchanged for later sessions.
        postsConfig = daoConfigMap.get(PostsDao.class).clone();
        postsConfig.initIdentityScope(type);
        
        streamConfig = daoConfigMap.get(StreamDao.class).clone();
        streamConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(MessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        attentionConfig = daoConfigMap.get(AttentionDao.class).clone();
        attentionConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are ready, and each receives this session;
        // StreamDao passes it on to the entities it attaches.
        postsDao = new PostsDao(postsConfig, this);
        streamDao = new StreamDao(streamConfig, this);

        messageDao = new MessageDao(messageConfig, this);
        attentionDao = new AttentionDao(attentionConfig, this);

        // Registering each entity class lets the base session's generic insert, load and delete
        // calls find the right DAO.
        registerDao(PostEntity.class, postsDao);
        registerDao(StreamEntity.class, streamDao);

        registerDao(MessageEntity.class,messageDao);
        registerDao(AttentionEntity.class,attentionDao);
    }
    
    /**
     * Removes cached entities only; the rows stay in the database.
     */
    public void clearAllIdentityScopes() {
        postsConfig.getIdentityScope().clear();
        streamConfig.getIdentityScope().clear();
        messageConfig.getIdentityScope().clear();
        attentionConfig.getIdentityScope().clear();
    }

    public PostsDao getPostsDao() {
        return postsDao;
    }

    public StreamDao getStreamDao() {
        return streamDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    /**
     * Calls deleteAll on messages, attentions, posts and then streams. No transaction is opened
     * here, so a failure part way through leaves the tables already handled empty.
     */
    public void delete() {
        messageDao.deleteAll();


        attentionDao.deleteAll();


        postsDao.deleteAll();


        streamDao.deleteAll();
    }

    public AttentionDao getAttentionDao() {
        return attentionDao;
    }
}
