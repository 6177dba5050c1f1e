/*
 * A serializable value for one sticker tag, kept in a PictureInfo's members list.
 */
package com.quavovel.app.model;

import java.io.Serializable;

/**
 * A sticker tag on a post's image; x and y are fractions of the image's width and height.
 */
public class LocationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;
    public int direction;
    public int category;
    /**
     * Example: x 0.5 and y 0.25 put the tag at the middle of the width, a quarter of the way down.
     */
    public double x;
    public double y;

    public LocationInfo(Owner post) {
    }
}
