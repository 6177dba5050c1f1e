/*
 * A serializable value for one comment, carried in a post's comment list so that it can travel
 * with the post.
 */
package com.quavovel.app.model;

import java.io.Serializable;

/**
 * A comment on a post.
 */
public class ContactInfo implements Serializable {
    /**
     * A fixed id, so a serialized post carrying this comment reads back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String userId;
    public String nickname;
    public String avatar;
    public String content;
    /** How long ago it was written, e.g. "3分钟前". */
    public String time;

    public ContactInfo(Owner post) {
    }
}
