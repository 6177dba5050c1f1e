// Stands in for cn.sharesdk.tencent.qzone.QZone of ShareSDK: the name that ShareSDK.getPlatform takes for this platform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
