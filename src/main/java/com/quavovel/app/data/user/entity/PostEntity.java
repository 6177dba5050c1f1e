/*
 * Holds one post row, with text fields, counters, an ordering position and pinned, visible and
 * liked flags, as a greenDAO entity that can delete itself once attached. setDaoSession caches the
 * session's PostsDao and delete uses it, so a post built without a session must be attached first.
 * Getters return the stored boxed values directly, so any column may come back null.
 */
package com.quavovel.app.data.user.entity;

import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoSession;

import de.greenrobot.dao.DaoException;

public class PostEntity {
    /**
     * Boxed Long, null until the full constructor or setId assigns it.
     */
    private Long id;

    private String title;

    private String author;

    /**
     * Kept as text, and nothing here parses or checks its format.
     */
    private String createTime;

    private String content;

    private String cover;

    /**
     * Counters are boxed Long, so null stays distinct from 0, and no check keeps them
     * non-negative.
     */
    private Long likeCount;

    private Long commentCount;

    /**
     * Stored as given, and nothing here enforces uniqueness or order among posts.
     */
    private Integer position;

    private String tag;

    private String category;

    /**
     * pinned, visible and liked are boxed Boolean and can each be true, false or null. Testing one
     * directly in an if throws NullPointerException when it is null.
     */
    private Boolean pinned;

    private Boolean visible;

    private Boolean liked;

    private String location;

    /**
     * Copies all fifteen columns in parameter order without checks.
     */
    public PostEntity(Long id, String title, String author, String createTime,
                      String content, String cover, Long likeCount, Long commentCount,
                      Integer position, String tag, String category, Boolean pinned,
                      Boolean visible, Boolean liked, String location) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.createTime = createTime;
        this.content = content;
        this.cover = cover;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.position = position;
        this.tag = tag;
        this.category = category;
        this.pinned = pinned;
        this.visible = visible;
        this.liked = liked;
        this.location = location;
    }

    /**
     * Leaves every field null and the entity detached.
     */
    public PostEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return this.cover;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getLikeCount() {
        return this.likeCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getCommentCount() {
        return this.commentCount;
    }

    public Integer getPosition() {
        return this.position;
    }

    public String getTag() {
        return this.tag;
    }

    public String getCategory() {
        return this.category;
    }

    public Boolean getPinned() {
        return this.pinned;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    public Boolean getLiked() {
        return this.liked;
    }

    public String getLocation() {
        return this.location;
    }

    private transient UserDaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostsDao myDao;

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
        // A null session clears the cached DAO. Otherwise the session's PostsDao is the one delete
        // uses.
        myDao = daoSession != null ? daoSession.getPostsDao() : null;
    }
}
