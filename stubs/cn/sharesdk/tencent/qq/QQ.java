// Stands in for cn.sharesdk.tencent.qq.QQ of ShareSDK: the name that ShareSDK.getPlatform takes for this platform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
