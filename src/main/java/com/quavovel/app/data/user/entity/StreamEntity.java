/*
 * Holds one stream item row as a greenDAO entity that can delete itself once attached. The row has
 * a type, actor, time, text and media fields, source links, a category, read, visible and liked
 * flags, and like and comment counters. setDaoSession caches the session's StreamDao and delete
 * goes through it, so delete works only after a non-null session is attached. Every column is
 * boxed or a String, so each may be null, and getters hand back whatever was stored.
 */
package com.quavovel.app.data.user.entity;

import com.quavovel.app.data.user.StreamDao;
import com.quavovel.app.data.user.UserDaoSession;

import de.greenrobot.dao.DaoException;

public class StreamEntity {
    /**
     * Boxed Long, null until the full constructor or setId assigns it.
     */
    private Long id;

    /**
     * Free text, and nothing here restricts it to a fixed set of values.
     */
    private String type;

    /**
     * Kept as a String, and nothing here checks its form.
     */
    private String actorId;

    /**
     * Kept as text, and nothing here parses or checks its format.
     */
    private String createTime;

    private String content;

    private String title;

    private String image;

    private String url;

    /**
     * visible and read are boxed Boolean, so null is a third state, and unboxing one in an if
     * throws NullPointerException.
     */
    private Boolean visible;

    private Boolean read;

    private String summary;

    private String footer;

    private String source;

    private String sourceUrl;

    private String category;

    private String subtitle;

    /**
     * liked and the two counters below follow the same boxed rules: null differs from false or 0,
     * and no check keeps the counts non-negative.
     */
    private Boolean liked;

    private Long likeCount;

    private Long commentCount;

    /**
     * Copies all nineteen columns in parameter order without checks.
     */
    public StreamEntity(Long id, String type, String actorId, String createTime,
                        String content, String title, String image, String url, Boolean visible,
                        Boolean read, String summary, String footer, String source, String sourceUrl,
                        String category, String subtitle, Boolean liked, Long likeCount, Long commentCount) {
        this.id = id;
        this.type = type;
        this.actorId = actorId;
        this.createTime = createTime;
        this.content = content;
        this.title = title;
        this.image = image;
        this.url = url;
        this.visible = visible;
        this.read = read;
        this.summary = summary;
        this.footer = footer;
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.category = category;
        this.subtitle = subtitle;
        this.liked = liked;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    /**
     * Leaves every field null and the entity detached.
     */
    public StreamEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public void setActorId(String newActorId) {
        this.actorId = newActorId;
    }

    public String getActorId() {
        return this.actorId;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setCommentCount(Long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return this.image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public Boolean getRead() {
        return this.read;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFooter() {
        return this.footer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return this.source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Boolean getLiked() {
        return this.liked;
    }

    public Long getLikeCount() {
        return this.likeCount;
    }

    public Long getCommentCount() {
        return this.commentCount;
    }

    private transient UserDaoSession daoSession;

    /** Used for active entity operations. */
    private transient StreamDao myDao;

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a session.
     */
    public void delete() {
        // Reached with no attached session, whether one was never set or it was cleared by
        // setDaoSession(null).
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Attaches this entity to the session and its DAO. */
    public void setDaoSession(UserDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the cached DAO. Otherwise the session's StreamDao is the one
        // delete uses.
        myDao = daoSession != null ? daoSession.getStreamDao() : null;
    }
}
