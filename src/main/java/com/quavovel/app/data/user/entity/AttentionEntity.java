/*
 * Holds one row of user id, target id, creation time, nickname, remark, level, status and note as
 * a greenDAO entity that can delete itself once attached. setDaoSession links it to a
 * UserDaoSession and caches that session's AttentionDao, and delete removes the row through that
 * DAO.
 */
package com.quavovel.app.data.user.entity;

import com.quavovel.app.data.user.AttentionDao;
import com.quavovel.app.data.user.UserDaoSession;

import de.greenrobot.dao.DaoException;

public class AttentionEntity {

    /**
     * Boxed Long, so null is a legal state, as it is after the no-argument constructor.
     */
    private Long id;

    /**
     * Every column is a String or boxed type, so each may be null. Unboxing getLevel() into an int
     * while level is null throws NullPointerException.
     */
    private String userId;
    private String targetId;
    /**
     * Kept as text, and nothing here parses or checks its format.
     */
    private String createTime;
    private String nickname;
    private String remark;
    private Integer level;
    private String status;
    private String note;

    /**
     * Assigns every column in declaration order, and no field is validated or defaulted.
     */
    public AttentionEntity(Long id, String userId, String targetId, String createTime,
            String nickname, String remark, Integer level, String status, String note) {
        this.id = id;
        this.userId = userId;
        this.targetId = targetId;
        this.createTime = createTime;
        this.nickname = nickname;
        this.remark = remark;
        this.level = level;
        this.status = status;
        this.note = note;
    }

    /**
     * Leaves every field null and the entity detached, so delete throws until setDaoSession is
     * called with a session.
     */
    public AttentionEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public void setUserId(String newUserId) {
        this.userId = newUserId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setTargetId(String newTargetId) {
        this.targetId = newTargetId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setCreateTime(String newCreateTime) {
        this.createTime = newCreateTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getLevel() {
        return this.level;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getStatus() {
        return this.status;
    }

    public String getNote() {
        return this.note;
    }

    private transient UserDaoSession daoSession;

    /** Used for active entity operations. */
    private transient AttentionDao myDao;

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a session.
     */
    public void delete() {
        // myDao is null both before any setDaoSession call and after setDaoSession(null), and
        // either way this throws DaoException rather than failing inside the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Attaches this entity to the session and its DAO. */
    public void setDaoSession(UserDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing the cached DAO, so later delete calls
        // fail at once.
        myDao = daoSession != null ? daoSession.getAttentionDao() : null;
    }
}
