/*
 * Receives broadcasts, checks mobile and Wi-Fi state on each one and reports through a shared
 * static dispatcher. It reports connected if either network is connected and disconnected
 * otherwise. Every broadcast produces exactly one notification, even when the state has not
 * changed.
 */
package com.quavovel.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetChangeReceiver extends BroadcastReceiver {
    private static NetChangeDispatcher dispatcher = new NetChangeDispatcher();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device does not support, which is why
        // each result is null-checked below.
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null && networkInfo.isConnected()) {
            if (dispatcher != null) {
                dispatcher.notifyConnected();
            }
        } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            if (dispatcher != null) {
                dispatcher.notifyConnected();
            }
        } else {
            if (dispatcher != null) {
                dispatcher.notifyDisconnected();
            }
        }
    }
}
