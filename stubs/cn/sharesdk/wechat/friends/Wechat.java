// Stands in for cn.sharesdk.wechat.friends.Wechat of ShareSDK: the name that ShareSDK.getPlatform takes for this platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
