/*
 * A serializable post record with public fields. Its media, tags, comments and likers are
 * ArrayLists of serializable types, so the whole object graph can be written into an extra.
 * Nothing here checks the fields; any list may be null if it was never filled.
 */
package com.quavovel.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of the feed, built by PostUtils from a stored PostEntity and its "_data" JSON. It
 * travels whole as the "data" extra of PostdetailActivity, so every part is Serializable.
 */
public class Owner implements Serializable {
    /**
     * A fixed id shared by this class and its nested model classes, so a post written into an
     * extra reads back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String content;
    /** "top_post" for a pinned post. */
    public String postType;
    public String viewCount;
    /** 1 image set, 2 and 5 video, 3 single image with text. */
    public int mediaType;
    public String time;
    public String date;
    public String userId;
    public String nickname;
    public String avatar;
    public String office;
    public boolean liked;
    public boolean likedByMe;
    public int likeCount;
    /**
     * GroupInfo entries, which as PictureInfo also carry the sticker tags on each picture.
     */
    public ArrayList<GroupInfo> media;
    public ArrayList<String> tags;
    /** The comments, newest as the server sends them. */
    public ArrayList<ContactInfo> contacts;
    public ArrayList<NameInfo> likers;
}
