// Stands in for cn.sharesdk.wechat.moments.WechatMoments of ShareSDK: the name that ShareSDK.getPlatform takes for this platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
