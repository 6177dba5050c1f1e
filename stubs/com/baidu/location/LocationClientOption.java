// Stands in for com.baidu.location.LocationClientOption of the Baidu location SDK: how LocationClient asks
// Android for a fix. Options that Android's LocationManager has no counterpart for have no effect.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean isNeedAddress;
    boolean openGps;
    boolean locationNotify;
    boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
    }

    /** Fixes come in the coordinates Android gives (WGS84), whatever is asked here. */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    /** true: the GPS provider too, else the network provider only. */
    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** true: keep reporting each new fix; false: report the first one and stop. */
    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    /** false: fixes from a mock provider are dropped. */
    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }

    /** "all" asks for the address too. */
    public void setAddrType(String addrType) {
        isNeedAddress |= "all".equals(addrType);
    }
}
