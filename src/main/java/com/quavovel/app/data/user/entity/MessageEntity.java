/*
 * Holds one message row with a type, sender id, text fields, count and read flag as a greenDAO
 * entity that can delete itself once attached. setDaoSession caches the session's MessageDao and
 * delete goes through it, so an entity built with either constructor must be attached before it
 * can be deleted.
 */
package com.quavovel.app.data.user.entity;

import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoSession;

import de.greenrobot.dao.DaoException;

public class MessageEntity {
    /**
     * Boxed Long, null until the full constructor or setId assigns it.
     */
    private Long id;

    /**
     * Boxed Integer with no range check here. A null type unboxed into an int throws
     * NullPointerException.
     */
    private Integer type;

    /**
     * Stored as a Long, and a null value is kept as is.
     */
    private Long fromId;

    private String content;

    private String title;

    private String summary;

    private String cover;

    private String link;

    private String tag;

    private String source;

    /**
     * Boxed Integer that can be null, and nothing here keeps it non-negative.
     */
    private Integer count;

    /**
     * Boxed Boolean with three states: true, false and null. Testing getRead() directly in an if
     * throws when it is null.
     */
    private Boolean read;

    /**
     * Copies all twelve columns in parameter order with no checks.
     */
    public MessageEntity(Long id, Integer type, Long fromId, String content, String title, String summary, String cover, String link, String tag, String source, Integer count,
            Boolean read) {
        this.id = id;
        this.type = type;
        this.fromId = fromId;
        this.content = content;
        this.title = title;
        this.summary = summary;
        this.cover = cover;
        this.link = link;
        this.tag = tag;
        this.source = source;
        this.count = count;
        this.read = read;
    }

    /**
     * Leaves every field null and the entity detached.
     */
    public MessageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return this.type;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFromId(Long newFromId) {
        this.fromId = newFromId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getFromId() {
        return this.fromId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return this.content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCover() {
        return this.cover;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return this.link;
    }

    public String getTag() {
        return this.tag;
    }

    public String getSource() {
        return this.source;
    }

    public Integer getCount() {
        return this.count;
    }

    public Boolean getRead() {
        return this.read;
    }

    private transient UserDaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageDao myDao;

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a session.
     */
    public void delete() {
        // Throws when no session was ever attached or setDaoSession(null) was the last call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Attaches this entity to the session and its DAO. */
    public void setDaoSession(UserDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO, and a non-null one supplies its MessageDao for delete.
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }
}
