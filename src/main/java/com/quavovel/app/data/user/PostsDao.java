/*
 * greenDAO mapping between PostEntity and the POSTS table, and home of the static bind helpers
 * that AttentionDao and MessageDao also use. Position is the contract: the Properties ordinal, the
 * CREATE TABLE column, the bind index minus one and the cursor offset all name the same column,
 * and changing one means changing all four. Many fields carry data other than their names say, so
 * code reading a PostEntity goes by the Properties mapping. Three Booleans are stored as INTEGER 0
 * or 1.
 */
package com.quavovel.app.data.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavovel.app.data.user.entity.PostEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "POSTS". */
public class PostsDao extends AbstractDao<PostEntity, Long> {

    public static final String TABLENAME = "POSTS";

    /**
     * Properties of entity PostEntity, in column order. The columns are filled by
     * UserDataManager.savePost: title holds the post "_id", likeCount the post time, commentCount
     * its year-month date, position the media, tag the author's userid, category "_data" and
     * location the query the post was loaded for.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostsPostsId = new Property(1, String.class, "title", false, "POSTSID");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public final static Property PostsPostTime = new Property(6, Long.class, "likeCount", false, "POSTTIME");
        public final static Property PostsPostDate = new Property(7, Long.class, "commentCount", false, "POSTDATE");
        public final static Property PostsMedia = new Property(8, Integer.class, "position", false, "MEDIA");
        public final static Property PostsUserId = new Property(9, String.class, "tag", false, "USERID");
        public final static Property PostsData = new Property(10, String.class, "category", false, "DATA");
        public final static Property Pinned = new Property(11, Boolean.class, "pinned", false, "PINNED");
        public final static Property Visible = new Property(12, Boolean.class, "visible", false, "VISIBLE");
        public final static Property Liked = new Property(13, Boolean.class, "liked", false, "LIKED");
        /**
         * Filtering on this column separates rows saved for different queries in the one table.
         */
        public final static Property PostsQuery = new Property(14, String.class, "location", false, "QUERY");
    }

    /**
     * Given to each entity in attachEntity.
     */
    private UserDaoSession daoSession;

    public PostsDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating on an existing table is a no-op rather than an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, which updateKeyAfterInsert copies back
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"POSTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSTSID\" TEXT," + // 1: title
                "\"AUTHOR\" TEXT," + // 2: author
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"CONTENT\" TEXT," + // 4: content
                "\"COVER\" TEXT," + // 5: cover
                "\"POSTTIME\" INTEGER," + // 6: likeCount
                "\"POSTDATE\" INTEGER," + // 7: commentCount
                "\"MEDIA\" INTEGER," + // 8: position
                "\"USERID\" TEXT," + // 9: tag
                "\"DATA\" TEXT," + // 10: category
                "\"PINNED\" INTEGER," + // 11: pinned
                "\"VISIBLE\" INTEGER," + // 12: visible
                "\"LIKED\" INTEGER," + // 13: liked
                "\"QUERY\" TEXT);"); // 14: location
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists keeps dropping a missing table from failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostEntity entity) {
        // Needed because the helpers skip nulls; a reused statement would otherwise keep the last
        // entity's value for a null field.
        stmt.clearBindings();
        // Index n+1 holds property n: _id at 1, POSTSID at 2, up to QUERY at 15.
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getAuthor());
        bindString(stmt, 4, entity.getCreateTime());
        bindString(stmt, 5, entity.getContent());
        bindString(stmt, 6, entity.getCover());
        // likeCount and commentCount are Longs already and bind directly into POSTTIME and
        // POSTDATE.
        bindLong(stmt, 7, entity.getLikeCount());
        bindLong(stmt, 8, entity.getCommentCount());
        Integer position = entity.getPosition();
        // position is widened for bindLong; null is passed on so MEDIA stays NULL.
        bindLong(stmt, 9, position == null ? null : position.longValue());
        bindString(stmt, 10, entity.getTag());
        bindString(stmt, 11, entity.getCategory());
        // Booleans are written as 1 or 0 through bindBoolean.
        bindBoolean(stmt, 12, entity.getPinned());
        bindBoolean(stmt, 13, entity.getVisible());
        bindBoolean(stmt, 14, entity.getLiked());
        bindString(stmt, 15, entity.getLocation());
    }

    /** Binds value at index, or leaves NULL there when value is null; also used by the other DAOs. */
    static void bindString(SQLiteStatement stmt, int index, String value) {
        // Leaving the slot unbound gives NULL only on a cleared statement, which is why every
        // bindValues starts with clearBindings.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void bindLong(SQLiteStatement stmt, int index, Long value) {
        // The null check comes before unboxing, so a null Long never throws here.
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    static void bindBoolean(SQLiteStatement stmt, int index, Boolean value) {
        if (value != null) {
            // true is written as 1 and false as 0; readEntity treats any non-zero value as true.
            stmt.bindLong(index, value ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(PostEntity entity) {
        // After the library attaches the entity, it receives the session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // null when the key column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PostEntity readEntity(Cursor cursor, int offset) {
        PostEntity entity = new PostEntity();
        // One mapping, in the three-argument form, serves both read paths.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostEntity entity, int offset) {
        // offset is the row index of this entity's first column; field n is read at offset plus n.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLikeCount(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCommentCount(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // Checking isNull first keeps a NULL media value as null instead of a number.
        entity.setPosition(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Booleans are read as shorts: 0 is false, non-zero is true, and NULL is null.
        entity.setPinned(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setVisible(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLiked(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setLocation(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(PostEntity entity, long rowId) {
        // Copies the rowid SQLite assigned, so the entity knows its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostEntity entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true: the DAO may change entity objects, as updateKeyAfterInsert and readEntity into an
        // existing entity do.
        return true;
    }

}
