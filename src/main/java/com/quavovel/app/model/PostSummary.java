/*
 * A plain grid-cell record with no logic: PostUtils.addSummary fills its fields and the grid reads
 * them.
 */
package com.quavovel.app.model;

/**
 * One cell of a user's post grid (PersonalDetail), built by PostUtils.addSummary from a stored
 * post or stream; cells with the same groupTitle (year and month) form one row group.
 */
public class PostSummary {
    public String postId;
    public String title;
    /** 1 image set, 2 and 5 video, 3 single image with text, 6 live stream. */
    public int mediaType;
    public String mediaUrl;
    public String time;
    /**
     * Only exact string equality joins cells, so two cells with the same year and month written
     * differently form separate groups.
     */
    public String groupTitle;
    public String tag;
    public String nickname;
    public String avatar;
    /** The replay ("ORIGIN") address of a live stream. */
    public String extra;
    /** The number of images. */
    public String text;
}
