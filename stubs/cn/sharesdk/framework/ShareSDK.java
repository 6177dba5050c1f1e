// Stands in for cn.sharesdk.framework.ShareSDK (third-party sign-in and share; not on Maven Central). There is no
// QQ/WeChat/Weibo here: a test or the start sets the account a platform signs in with (setAccount).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, HashMap<String, String>> accounts = new HashMap<String, HashMap<String, String>>();
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * Empty in this stub; ShareSDK's initSDK sets the SDK up for the app before any platform is
     * used.
     */
    public static void initSDK(Context context) {
    }

    /** The account that platform `name` (e.g. QQ.NAME) signs in with; a null userId removes it. */
    public static synchronized void setAccount(String name, String userId, String userName, String userIcon) {
        if (userId == null) {
            accounts.remove(name);
            return;
        }
        HashMap<String, String> account = new HashMap<String, String>();
        account.put("userID", userId);
        account.put("unionid", userId);
        account.put("nickname", userName);
        account.put("icon", userIcon);
        accounts.put(name, account);
    }

    static synchronized HashMap<String, String> accountOf(String name) {
        HashMap<String, String> account = accounts.get(name);
        return account == null ? null : new HashMap<String, String>(account);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
