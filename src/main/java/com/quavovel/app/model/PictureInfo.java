/*
 * A serializable base holding a picture URL and its sticker tags, which GroupInfo extends for post
 * media.
 */
package com.quavovel.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One picture of the image browser: its URL and the sticker tags placed on it.
 */
public class PictureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The picture's URL. */
    public String name;
    /**
     * The tags on this picture. Each LocationInfo places one tag by fractions of the picture's
     * size.
     */
    public ArrayList<LocationInfo> members;
}
