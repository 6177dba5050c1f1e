/*
 * Static pass-throughs to android.os.ServiceManager for adding, finding and listing system
 * services by name. The one added behaviour is in the three-argument addService, which picks the
 * call form by SDK level and retries with the plain form on failure.
 */
package com.tencent.support.os;

import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;

import com.tencent.support.util.Log;

/**
 * ServiceManager 的兼容封装.
 */
public class ServiceManagerCompat {
    private static final String LOG_TAG = "tagorewang:ServiceManagerCompat";

    /**
     * 添加服务
     */
    public static void addService(String name, IBinder service) {
        ServiceManager.addService(name, service);
    }

    /**
     * 添加服务
     * 
     * <p>
     * 带allowIsolated参数的调用失败时, 退回到不带该参数的调用.
     * </p>
     * 
     * @param allowIsolated
     *            是否在isolated环境下启动，仅在4.1以后生效
     */
    public static void addService(String name, IBinder service, boolean allowIsolated) {
        try {
            // From JELLY_BEAN the allowIsolated flag is passed on; on older releases it is dropped
            // and the two-argument form is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ServiceManager.addService(name, service, allowIsolated);
            } else {
                ServiceManager.addService(name, service);
            }
        } catch (Exception e) {
            // Any Exception from the first call is logged and the two-argument form is tried once
            // more; an exception from that retry reaches the caller.
            Log.w(LOG_TAG, "addService allowIsolated not compatible");
            ServiceManager.addService(name, service);
        }
    }

    /**
     * 获取服务指针
     */
    public static IBinder checkService(String name) {
        return ServiceManager.checkService(name);
    }

    /**
     * 获取服务指针
     */
    public static IBinder getService(String name) {
        return ServiceManager.getService(name);
    }

    /**
     * 获取所有服务列表
     */
    public static String[] listServices() {
        return ServiceManager.listServices();
    }
}
