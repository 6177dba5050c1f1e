/*
 * Keeps the signed-in user's counters the same way UserInfo keeps the user: one shared instance,
 * lazily loaded from a JSON string, written back whole by save(), with every static method locking
 * the class.
 */
package com.quavovel.app.model;

import com.quavovel.app.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's counters. Stored and read back like UserInfo: load() replaces the instance
 * with the stored counters, and clear() forgets them on logout.
 */
public class UserMetadata {
    /**
     * The stored JSON uses short keys ("post" for postCount, and so on), so load and save must
     * name each counter alike.
     */
    private static final String KEY = "userMetadata";
    private static UserMetadata instance;

    public int postCount;
    public int bookmarkCount;
    public int followerCount;
    public int followeeCount;
    public int friendCount;
    public int imageCount;
    public int videoCount;
    public int liveCount;

    public static synchronized UserMetadata getInstance() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public static synchronized UserMetadata load() {
        UserMetadata counts = new UserMetadata();
        String stored = PreferenceStore.getString(KEY);
        if (stored != null) {
            try {
                JSONObject json = new JSONObject(stored);
                // optInt gives 0 for a missing key, so a counter never stored reads as 0.
                counts.postCount = json.optInt("post");
                counts.bookmarkCount = json.optInt("bookmark");
                counts.followerCount = json.optInt("follower");
                counts.followeeCount = json.optInt("followee");
                counts.friendCount = json.optInt("friend");
                counts.imageCount = json.optInt("image");
                counts.videoCount = json.optInt("video");
                counts.liveCount = json.optInt("live");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Assigned even when the parse fails, so malformed storage gives all zeros once and is not
        // read again.
        instance = counts;
        return counts;
    }

    public static synchronized void save() {
        // A save before any load reads the stored counts first, so counters not touched are
        // written back unchanged.
        UserMetadata counts = getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("post", counts.postCount);
            json.put("bookmark", counts.bookmarkCount);
            json.put("follower", counts.followerCount);
            json.put("followee", counts.followeeCount);
            json.put("friend", counts.friendCount);
            json.put("image", counts.imageCount);
            json.put("video", counts.videoCount);
            json.put("live", counts.liveCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceStore.putString(KEY, json.toString());
    }

    public static synchronized void clear() {
        // A fresh object whose counters are all 0, so getInstance after logout needs no storage
        // read.
        instance = new UserMetadata();
        PreferenceStore.putString(KEY, null);
    }
}
