// Stands in for cn.sharesdk.sina.weibo.SinaWeibo of ShareSDK: the name that ShareSDK.getPlatform takes for this platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
