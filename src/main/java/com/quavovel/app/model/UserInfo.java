/*
 * Keeps the signed-in user as one shared instance backed by a JSON string stored in
 * PreferenceStore. getInstance loads it lazily on first use. Callers change the public fields in
 * place and then call save() to write them. Every static method locks the class. getInstance may
 * call load while already holding the lock because Java locks are reentrant.
 */
package com.quavovel.app.model;

import com.quavovel.app.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user. save() stores it in PreferenceStore, so it outlives a restart; load() reads
 * the stored user back and makes it the instance, dropping any field set since the last save().
 * clear() forgets the user on logout. Text fields are "" when unknown, except room, which is null
 * while the user has none.
 */
public class UserInfo {
    private static final String KEY = "userInfo";
    /**
     * Null only before the first call to getInstance, load or clear, since load and clear both
     * always assign it.
     */
    private static UserInfo instance;

    public String userId = "";
    public String tokenId = "";
    /** Seconds since the epoch after which the token must be renewed. */
    public long ttlTime;
    public String hxName = "";
    public String hxPsw = "";
    public String userPhone = "";
    /** "" for a phone login, otherwise "QQ", "weixin" or "weibo". */
    public String loginType = "";
    public String userPhoto = "";
    public String userName = "";
    public String nickname = "";
    public String realname = "";
    public String location = "";
    public String sex = "";
    public String room;
    public String title = "";
    public String hospital = "";
    public String profile = "";
    public String signature = "";
    /** Subscribed rooms separated by spaces. */
    public String roomSubscribed = "";
    public String roomQuery = "";
    public boolean passportCertified;
    public boolean canWrite;
    public boolean certifiedPending;

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /**
     * Always builds a fresh object. References held to the old instance keep the old values and
     * are no longer the ones save() writes.
     */
    public static synchronized UserInfo load() {
        UserInfo user = new UserInfo();
        String stored = PreferenceStore.getString(KEY);
        // A null result leaves every field at its default.
        if (stored != null) {
            try {
                // Only this parse can throw. The opt getters fall back to defaults for missing
                // keys, so a malformed string leaves the whole user at defaults, while a string
                // lacking some keys resets only those fields.
                JSONObject json = new JSONObject(stored);
                user.userId = json.optString("userId", "");
                user.tokenId = json.optString("tokenId", "");
                // A missing ttlTime reads as 0, a moment every current time is past.
                user.ttlTime = json.optLong("ttlTime");
                user.hxName = json.optString("hxName", "");
                user.hxPsw = json.optString("hxPsw", "");
                user.userPhone = json.optString("userPhone", "");
                user.loginType = json.optString("loginType", "");
                user.userPhoto = json.optString("userPhoto", "");
                user.userName = json.optString("userName", "");
                user.nickname = json.optString("nickname", "");
                user.realname = json.optString("realname", "");
                user.location = json.optString("location", "");
                user.sex = json.optString("sex", "");
                // save() puts a null room, and org.json drops a key put with null. The missing key
                // then takes this null fallback, so "no room" comes back as null and not as "".
                user.room = json.optString("room", null);
                user.title = json.optString("title", "");
                user.hospital = json.optString("hospital", "");
                user.profile = json.optString("profile", "");
                user.signature = json.optString("signature", "");
                user.roomSubscribed = json.optString("roomSubscribed", "");
                user.roomQuery = json.optString("roomQuery", "");
                // A missing flag reads as false.
                user.passportCertified = json.optBoolean("passportCertified");
                user.canWrite = json.optBoolean("canWrite");
                user.certifiedPending = json.optBoolean("certifiedPending");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Assigned even after a parse failure, so the null check in getInstance never repeats the
        // load.
        instance = user;
        return user;
    }

    /**
     * Goes through getInstance, so a save before any load first reads storage and writes the same
     * values back. Every field is written each time, so the stored string always holds the whole
     * user.
     */
    public static synchronized void save() {
        UserInfo user = getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user.userId);
            json.put("tokenId", user.tokenId);
            json.put("ttlTime", user.ttlTime);
            json.put("hxName", user.hxName);
            json.put("hxPsw", user.hxPsw);
            json.put("userPhone", user.userPhone);
            json.put("loginType", user.loginType);
            json.put("userPhoto", user.userPhoto);
            json.put("userName", user.userName);
            json.put("nickname", user.nickname);
            json.put("realname", user.realname);
            json.put("location", user.location);
            json.put("sex", user.sex);
            json.put("room", user.room);
            json.put("title", user.title);
            json.put("hospital", user.hospital);
            json.put("profile", user.profile);
            json.put("signature", user.signature);
            json.put("roomSubscribed", user.roomSubscribed);
            json.put("roomQuery", user.roomQuery);
            json.put("passportCertified", user.passportCertified);
            json.put("canWrite", user.canWrite);
            json.put("certifiedPending", user.certifiedPending);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Overwrites the stored string whole. Each key here must match its key in load, or that
        // field resets on the next load.
        PreferenceStore.putString(KEY, json.toString());
    }

    /**
     * Installs a blank user instead of null, so getInstance after logout returns empty fields
     * without reading storage.
     */
    public static synchronized void clear() {
        instance = new UserInfo();
        PreferenceStore.putString(KEY, null);
    }
}
