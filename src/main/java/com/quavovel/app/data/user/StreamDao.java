/*
 * Maps StreamEntity objects to rows of the SQLite table STREAM through greenDAO, which calls these
 * hooks when it inserts, loads, refreshes or updates rows. createTable and dropTable manage the
 * schema and are called statically by UserDaoMaster. The other methods run per instance, each
 * bound to one UserDaoSession. bindValues writes an entity into a prepared statement by position,
 * and the two readEntity methods read a cursor row back at offset plus column index. Both
 * therefore depend on the column order fixed in createTable and on the ordinals in Properties.
 * After an insert, updateKeyAfterInsert copies the new rowid into the entity, and getKey then
 * returns it as the entity's key.
 */
package com.quavovel.app.data.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavovel.app.data.user.entity.StreamEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "STREAM". */
public class StreamDao extends AbstractDao<StreamEntity, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable write into their SQL
     * by hand.
     */
    public static final String TABLENAME = "STREAM";

    /**
     * Properties of entity StreamEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal and must equal the column's position in
         * createTable. The fourth argument marks the primary key, which only Id sets. The last
         * argument is the SQL column name that query builders use; for Id it is "_id", SQLite's
         * rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        public final static Property postsId = new Property(1, String.class, "postsid", false, "POSTSID");
        public final static Property StreamId = new Property(2, String.class, "streamid", false, "STREAMID");
        public final static Property streamObj = new Property(3, String.class, "streamobj", false, "STREAMOBJ");

        public final static Property roolbackUrl = new Property(4, String.class, "roolbackurl", false, "ROOLBACKURL");

        public final static Property rtmpPlayUrl = new Property(5, String.class, "rtmpplayurl", false, "RTMPPLAYURL");
        public final static Property hlsPlayUrl = new Property(6, String.class, "hlsplayurl", false, "HLSPLAYURL");

        public final static Property status = new Property(7, String.class, "status", false, "STATUS");

        /**
         * Boolean properties are stored in INTEGER columns as 0 or 1.
         */
        public final static Property delayPost = new Property(8, Boolean.class, "delaypost", false, "DELAYPOST");
        public final static Property willStartTime = new Property(9, Boolean.class, "willstarttime", false, "WILLSTARTTIME");

        public final static Property frontCover = new Property(10, String.class, "frontcover", false, "FRONTCOVER");

        public final static Property UserId = new Property(11, String.class, "userid", false, "USERID");
        public final static Property nickname = new Property(12, String.class, "nickname", false, "NICKNAME");
        public final static Property uImg = new Property(13, String.class, "uimg", false, "UIMG");

        public final static Property content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property title = new Property(15, String.class, "title", false, "TITLE");
        public final static Property isOpen = new Property(16, Boolean.class, "isopen", false, "ISOPEN");

        /**
         * Long properties map to INTEGER columns, which hold 64-bit values.
         */
        public final static Property beginTime = new Property(17, Long.class, "begintime", false, "BEGINTIME");
        public final static Property PostDate = new Property(18, Long.class, "postdate", false, "POSTDATE");
    }

    /**
     * Kept from the constructor so that attachEntity can hand the same session to each entity it
     * attaches.
     */
    private UserDaoSession daoSession;

    public StreamDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false, execSQL throws if STREAM already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";

        // Column order here fixes the cursor index that readKey and readEntity use (offset + n)
        // and the ordinals in StreamDao.Properties. "_id" INTEGER PRIMARY KEY is SQLite's rowid,
        // so a row inserted with NULL id gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"STREAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSTSID\" TEXT NOT NULL ," + // 1: postsId
                "\"STREAMID\" TEXT," + // 2: streamId
                "\"STREAMOBJ\" TEXT," + // 3: streamObj

                "\"ROOLBACKURL\" TEXT,"+ // 4 roolbackUrl;

                "\"RTMPPLAYURL\" TEXT," + // 5: rtmpPlayUrl
                "\"HLSPLAYURL\" TEXT," + // 6: hlsPlayUrl

                "\"STATUS\" TEXT," + // 7: status

                "\"DELAYPOST\" INTEGER," + // 8: delayPost
                "\"WILLSTARTTIME\" INTEGER," + // 9: willStarttime

                "\"FRONTCOVER\" TEXT," + // 10: frontcover

                "\"USERID\" TEXT," + // 11 userId;
                "\"NICKNAME\" TEXT," + // 12 nickname
                "\"UIMG\" TEXT," + // 13 uImg;

                "\"CONTENT\" TEXT," + // 14 content;
                "\"TITLE\" TEXT," + // 15: title
                "\"ISOPEN\" INTEGER," + // 16: isopen;
                "\"BEGINTIME\" INTEGER," + // 17: beginTime
                "\"POSTDATE\" INTEGER);"); // 18: postDate

    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STREAM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StreamEntity entity) {
        // Clears values bound for the previous entity. Any parameter skipped below because its
        // value is null is then sent as NULL rather than a stale value.
        stmt.clearBindings();
 
        // Bind indexes start at 1, so parameter n fills column n - 1 in createTable's order, and
        // parameter 1 is "_id". Leaving it unbound lets SQLite assign the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // This is the only value bound without a null check, and it fills the NOT NULL column at
        // index 1. SQLiteStatement.bindString throws IllegalArgumentException when given a null
        // string.
        stmt.bindString(2, entity.getType());
 
        String actorId = entity.getActorId();
        if (actorId != null) {
            stmt.bindString(3, actorId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        // Booleans are written as 1 or 0; readEntity turns any nonzero value back into true.
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(9, visible ? 1L: 0L);
        }
 
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(10, read ? 1L: 0L);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(11, summary);
        }
 
        String footer = entity.getFooter();
        if (footer != null) {
            stmt.bindString(12, footer);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(14, sourceUrl);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(15, category);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(16, subtitle);
        }
 
        Boolean liked = entity.getLiked();
        if (liked != null) {
            stmt.bindLong(17, liked ? 1L: 0L);
        }
 
        // Long values are bound as they are, with no conversion, into INTEGER columns.
        Long likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(18, likeCount);
        }
 
        Long commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(19, commentCount);
        }
    }

    @Override
    protected void attachEntity(StreamEntity entity) {
        // Runs the base hook first, then stores this DAO's session on the entity.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this table's block. A NULL there yields null rather than the 0
        // that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StreamEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row; offset is the index of this table's first column in
        // the cursor, which is nonzero when other tables' columns come first in a join. Each
        // column except index 1 is checked for NULL; index 1 is read directly because the schema
        // declares it NOT NULL. Booleans decode as getShort != 0, so a stored 1 gives true, 0
        // gives false and NULL gives null.
        StreamEntity entity = new StreamEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // actorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // visible
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // read
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // summary
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // footer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // source
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sourceUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // category
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // subtitle
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // liked
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // likeCount
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // commentCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StreamEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same order and with
        // the same NULL rules as the constructor path above. The two readers must therefore be
        // changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setActorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisible(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSummary(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFooter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSourceUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategory(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSubtitle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLiked(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setLikeCount(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCommentCount(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StreamEntity entity, long rowId) {
        // rowId is the value the insert returned. For example, inserting an entity with a null id
        // into a table whose largest rowid is 6 returns 7, and the entity then holds 7, so later
        // updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StreamEntity entity) {
        // A null entity has no key, so this returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run UPDATE and refresh operations for this entity.
        return true;
    }
    
}
