/*
 * greenDAO mapping between MessageEntity and the MESSAGE table. It is built like AttentionDao and
 * borrows PostsDao's bind helpers, which leave null fields as NULL. Several fields go to columns
 * of other names, such as fromId to TIME, so queries must go through the Properties constants
 * rather than field names. Integer, Long and Boolean fields are all stored as INTEGER, the Boolean
 * as 0 or 1.
 */
package com.quavovel.app.data.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavovel.app.data.user.entity.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "MESSAGE". */
public class MessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity MessageEntity, in column order. fromId holds the message time, link the
     * other user's id, source the comment id, count the follow status and read the unread flag.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property messageType = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property messageTime = new Property(2, Long.class, "fromId", false, "TIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(5, String.class, "summary", false, "SUMMARY");
        public final static Property Cover = new Property(6, String.class, "cover", false, "COVER");
        public final static Property messageUserId = new Property(7, String.class, "link", false, "USERID");
        public final static Property Tag = new Property(8, String.class, "tag", false, "TAG");
        public final static Property messageCommentId = new Property(9, String.class, "source", false, "COMMENTID");
        public final static Property Count = new Property(10, Integer.class, "count", false, "COUNT");
        /**
         * Boolean stored as INTEGER: written as 1 or 0, and read back true for any non-zero value.
         */
        public final static Property messageUnread = new Property(11, Boolean.class, "read", false, "UNREAD");
    }

    /**
     * Handed to each entity as it is attached.
     */
    private UserDaoSession daoSession;

    public MessageDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists turns an existing table into a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Integer, Long and Boolean fields become INTEGER columns and Strings TEXT; the trailing
        // comments give each column's ordinal and entity field.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"TIME\" INTEGER," + // 2: fromId
                "\"CONTENT\" TEXT," + // 3: content
                "\"TITLE\" TEXT," + // 4: title
                "\"SUMMARY\" TEXT," + // 5: summary
                "\"COVER\" TEXT," + // 6: cover
                "\"USERID\" TEXT," + // 7: link
                "\"TAG\" TEXT," + // 8: tag
                "\"COMMENTID\" TEXT," + // 9: source
                "\"COUNT\" INTEGER," + // 10: count
                "\"UNREAD\" INTEGER);"); // 11: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists makes dropping a missing table a no-op.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Clearing first matters because the helpers skip nulls: otherwise a null field would
        // reuse the previous entity's binding on this reused statement.
        stmt.clearBindings();
        PostsDao.bindLong(stmt, 1, entity.getId());
        Integer type = entity.getType();
        // type is widened to long; a null type is passed on as null and so stays unbound.
        PostsDao.bindLong(stmt, 2, type == null ? null : type.longValue());
        // fromId is already a Long and goes straight into TIME at index 3.
        PostsDao.bindLong(stmt, 3, entity.getFromId());
        PostsDao.bindString(stmt, 4, entity.getContent());
        PostsDao.bindString(stmt, 5, entity.getTitle());
        PostsDao.bindString(stmt, 6, entity.getSummary());
        PostsDao.bindString(stmt, 7, entity.getCover());
        PostsDao.bindString(stmt, 8, entity.getLink());
        PostsDao.bindString(stmt, 9, entity.getTag());
        PostsDao.bindString(stmt, 10, entity.getSource());
        Integer count = entity.getCount();
        PostsDao.bindLong(stmt, 11, count == null ? null : count.longValue());
        // read goes into UNREAD as 1 or 0.
        PostsDao.bindBoolean(stmt, 12, entity.getRead());
    }

    @Override
    protected void attachEntity(MessageEntity entity) {
        // super does the library's attaching; then the entity gets the session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        MessageEntity entity = new MessageEntity();
        // Shares the field mapping with the three-argument form.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Fields sit at offset plus their ordinal, so this works however many columns come before
        // this entity's in the row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFromId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCover(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // UNREAD is read as a short: 0 gives false, any other value true, and NULL gives null.
        entity.setRead(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity has a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Entities are reported as changeable by the DAO, as updateKeyAfterInsert requires.
        return true;
    }

}
