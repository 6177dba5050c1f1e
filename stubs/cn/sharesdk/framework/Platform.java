// Stands in for cn.sharesdk.framework.Platform of ShareSDK (QQ, WeChat, Weibo sign-in and share; no such service
// here). authorize() and showUser() complete only for the account a test or the start set through
// ShareSDK.setAccount, and cancel otherwise; share() reports done. Listeners are called on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_USER_INFOR = 8;
    static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** Single sign-on through the platform's app; there is none here. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * The account argument is ignored in this stub, which always reports the account set through
     * ShareSDK.setAccount; ShareSDK's showUser looks up the profile of the account named, or the
     * signed-in user's when it is null.
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        HashMap<String, String> account = ShareSDK.accountOf(name);
        if (listener == null) {
            return;
        }
        if (account == null) {
            listener.onCancel(this, action);
            return;
        }
        db.values.clear();
        db.values.putAll(account);
        listener.onComplete(this, action, new HashMap<String, Object>(account));
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }
    }
}
