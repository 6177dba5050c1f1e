// Stands in for com.baidu.location.BDLocationListener of the Baidu location SDK (not on Maven Central): receives each fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
