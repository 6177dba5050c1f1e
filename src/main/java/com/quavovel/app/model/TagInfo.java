package com.quavovel.app.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tag placed on a picture being edited for publishing. The tags of each picture are kept here,
 * by the picture's index, until they are uploaded as stickers or cleared for a new edit.
 */
public class TagInfo {
    /**
     * Holds the lists themselves and not copies, so a list changed after saveTags also changes
     * what getTags returns. Saving twice under the same index keeps only the later list.
     */
    private static final Map<Integer, List<TagInfo>> tagsByPicture = new HashMap<Integer, List<TagInfo>>();

    /** Fractions of the picture's width and height. */
    public double x;
    public double y;
    public String text;
    /** The tag's icon kind, sent as the sticker's category. */
    public int type;
    public int direction;

    /**
     * Replaces any list already saved for this index. The static methods all lock the class, so
     * any thread may call them.
     */
    public static synchronized void saveTags(int index, List<TagInfo> tags) {
        tagsByPicture.put(index, tags);
    }

    /** The saved tags of the picture, or null when it has none. */
    public static synchronized List<TagInfo> getTags(int index) {
        return tagsByPicture.get(index);
    }

    public static synchronized void clearTags() {
        tagsByPicture.clear();
    }
}
