/*
 * Builds one process-wide UserDaoSession over the database file "outman-db" and registers four
 * DAOs whose tables are created or dropped together. getDaoSession must have run once before
 * clearAllData, which empties that shared session's caches and tables.
 */
package com.quavovel.app.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class UserDaoMaster extends AbstractDaoMaster {

    /**
     * Created on first use by getDaoSession and reused after that; it is null until then.
     */
    private static UserDaoSession daoSession;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PostsDao.createTable(db, ifNotExists);
        StreamDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        AttentionDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PostsDao.dropTable(db, ifExists);
        StreamDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        AttentionDao.dropTable(db, ifExists);
    }

    public static void clearAllData() {

        // Empties the identity caches, then deletes every row in the four tables. Throws
        // NullPointerException if getDaoSession has not yet run.
        daoSession.clearAllIdentityScopes();
        daoSession.delete();

    }


    public static UserDaoSession getDaoSession(Context context) {
        if(daoSession == null) {

            // Uses the application context, so the static session holds no reference to a
            // short-lived context.
            UserDbUpgradeHelper userDbHelper = new UserDbUpgradeHelper(context.getApplicationContext(),"outman-db",null);

            SQLiteDatabase userDb = userDbHelper.getWritableDatabase();

            daoSession = new UserDaoMaster(userDb).newSession();
        }

        return daoSession;
    }

    public UserDaoMaster(SQLiteDatabase db) {
        // Schema version 6, the same number that UserSQLiteOpenHelper passes to SQLiteOpenHelper.
        super(db, 6);
        registerDaoClass(PostsDao.class);
        registerDaoClass(StreamDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(AttentionDao.class);
    }

    @Override
    public UserDaoSession newSession() {
        // The no-argument form gives each new session Session-scoped identity caching.
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public UserDaoSession newSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }

}
