/*
 * An ImageView with only the one-argument constructor, so it can be created from code but not
 * inflated from XML.
 */
package com.quavovel.app.album.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * A thumbnail in the picture editor's strip of chosen photos; the editor tells it apart from the
 * sticker images by this class.
 */
public class FilterImageView extends ImageView {

    public FilterImageView(Context context) {
        super(context);
    }
}
