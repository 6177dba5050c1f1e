/*
 * A media entry of a post that takes its URL and tag list from PictureInfo and adds no fields of
 * its own.
 */
package com.quavovel.app.model;

/**
 * One image or video of a post. It is a PictureInfo, so a post's media list can be handed to
 * the image browser as its "PATHS".
 */
public class GroupInfo extends PictureInfo {
    /**
     * A serializable subclass has its own stream id, kept fixed here like its parent's.
     */
    private static final long serialVersionUID = 1L;

    /** The post is not kept: the entry is serialized without it. */
    public GroupInfo(Owner post) {
    }
}
