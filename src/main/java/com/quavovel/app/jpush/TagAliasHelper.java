/*
 * Checks tags and then passes an alias and a tag set to the push library, whose result is reported
 * through TagAliasResultCallback.
 */
package com.quavovel.app.jpush;

import cn.jpush.android.api.d;

import com.quavovel.app.quavovelApplication;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class TagAliasHelper {
    public static void setTagsAndAlias(String alias, String[] tags) {
        // An empty alias is sent as null. A null or empty tags array sends a null set.
        if (alias != null && alias.isEmpty()) {
            alias = null;
        }

        Set<String> tagSet = null;
        if (tags != null && tags.length != 0) {
            // A LinkedHashSet drops duplicate tags and keeps the order they were given in.
            tagSet = new LinkedHashSet<>();

            for (String tag : tags) {
                // One invalid tag ends the whole call, so neither the alias nor the tags are sent.
                if (!isValidTag(tag)) {
                    return;
                }

                tagSet.add(tag);
            }
        }

        d.a(quavovelApplication.instance, alias, tagSet, new TagAliasResultCallback());
    }

    public static boolean isValidTag(String tag) {
        // Allows CJK ideographs, digits, ASCII letters, underscore and hyphen. The {0,} quantifier
        // also accepts the empty string.
        String regex = "^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$";
        return Pattern.compile(regex).matcher(tag).matches();
    }
}
