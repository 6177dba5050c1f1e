/*
 * Static checks of the running Android release: each isCompat method compares
 * Build.VERSION.SDK_INT with one platform version code and returns true at or above it.
 * isCompatAppOps also asks ServiceManagerCompat whether an "appops" service is registered.
 */
package com.tencent.support.os;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * 系统版本相关的兼容性开关.
 */
public class AndroidCompat {
    public static boolean isCompatImplFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
    
    public static boolean isCompatImplHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    public static boolean isCompatImplIcs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    public static boolean isCompatMultiUser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
    
    /*
     * 判断系统中是否存在appops服务, 4.3以下的系统直接返回false
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isCompatAppOps() {
        // Below JELLY_BEAN_MR2 the answer is false without any lookup; at or above it, true only
        // when the lookup returns a binder, and any Throwable from the lookup counts as absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
            	if (null != ServiceManagerCompat.getService("appops")){
            		return true;
            	}else{
            		return false;
            	}
            } catch (Throwable ignore) {
                return false;
            }
        }
        return false;
    }
}
