/*
 * greenDAO mapping between AttentionEntity and the ATTENTION table. createTable and dropTable
 * manage the schema, bindValues writes an entity into a prepared insert or update statement, and
 * readEntity rebuilds one from a cursor row. Properties ordinals, CREATE TABLE column order, bind
 * indexes and cursor offsets must all change together, since statements and cursors both work by
 * position. Null fields are left unbound and so stored as NULL, and NULL columns read back as
 * null.
 */
package com.quavovel.app.data.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavovel.app.data.user.entity.AttentionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "ATTENTION": the fans and followees lists, one row per listed user. */
public class AttentionDao extends AbstractDao<AttentionEntity, Long> {

    public static final String TABLENAME = "ATTENTION";

    /**
     * Properties of entity AttentionEntity, in column order. As FansAndFollowActivity reads them:
     * nickname holds the listed user's id, createTime the name, userId the avatar, note and status
     * the two detail lines, level the relation, and targetId (OwnerUid) the id whose list it is.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, entity field and SQL column; queries use these
         * constants, so OwnerUid filters the column filled from targetId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USERID");
        public final static Property OwnerUid = new Property(2, String.class, "targetId", false, "OWNERUID");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property Level = new Property(6, Integer.class, "level", false, "LEVEL");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property Note = new Property(8, String.class, "note", false, "NOTE");
    }

    /**
     * Handed to each entity in attachEntity.
     */
    private UserDaoSession daoSession;

    public AttentionDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the call does nothing on an existing table; without it the CREATE fails
        // if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the rowid, so SQLite assigns it when the bound id is null.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userId
                "\"OWNERUID\" TEXT," + // 2: targetId
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"REMARK\" TEXT," + // 5: remark
                "\"LEVEL\" INTEGER," + // 6: level
                "\"STATUS\" TEXT," + // 7: status
                "\"NOTE\" TEXT);"); // 8: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENTION\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AttentionEntity entity) {
        // The statement is reused across entities and the helpers skip nulls, so old bindings must
        // be cleared or a null field would keep the previous entity's value.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the property ordinal: id at 1, userId at 2, up to
        // note at 9.
        PostsDao.bindLong(stmt, 1, entity.getId());
        PostsDao.bindString(stmt, 2, entity.getUserId());
        PostsDao.bindString(stmt, 3, entity.getTargetId());
        PostsDao.bindString(stmt, 4, entity.getCreateTime());
        PostsDao.bindString(stmt, 5, entity.getNickname());
        PostsDao.bindString(stmt, 6, entity.getRemark());
        Integer level = entity.getLevel();
        // Integer widened to long for bindLong; a null level stays unbound.
        PostsDao.bindLong(stmt, 7, level == null ? null : level.longValue());
        PostsDao.bindString(stmt, 8, entity.getStatus());
        PostsDao.bindString(stmt, 9, entity.getNote());
    }

    @Override
    protected void attachEntity(AttentionEntity entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AttentionEntity readEntity(Cursor cursor, int offset) {
        AttentionEntity entity = new AttentionEntity();
        // Builds an empty entity and fills it through the three-argument form, so both read paths
        // share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AttentionEntity entity, int offset) {
        // offset is the index of this entity's first column in the row; each field sits at offset
        // plus its ordinal.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The isNull check keeps a NULL level as null instead of reading it as a number.
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(AttentionEntity entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity, so it carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AttentionEntity entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true: entity objects may be changed by the DAO, as updateKeyAfterInsert and readEntity
        // into an existing entity do.
        return true;
    }

}
