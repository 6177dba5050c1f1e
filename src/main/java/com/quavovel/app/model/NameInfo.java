/*
 * A serializable record of one liker, kept in a post's likers list.
 */
package com.quavovel.app.model;

import java.io.Serializable;

/**
 * A user who liked a post.
 */
public class NameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String avatar;

    public NameInfo(Owner post) {
    }
}
