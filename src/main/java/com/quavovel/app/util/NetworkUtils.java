/*
 * Reads the active network from ConnectivityManager. It reports whether that network is connected
 * and, through getNetworkType, a coarse class code described in its doc comment.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

	/**
	 * @return network type, mapped as follows:
	 *        -1 - not connected
	 *        0 - unknown
	 *        1 - WIFI
	 *        2 - EDGE, CDMA, 1xRTT, GPRS or IDEN
	 *        3 - UMTS, EVDO_0, EVDO_A, EVDO_B, HSDPA, HSPA, HSUPA, HSPAP, EHRPD or LTE
	 */
	public static int getNetworkType(Context context) {
		int netType = -1;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, or one that is not yet connected, the result stays -1.
		if (net != null && net.isConnected()) {
			// Type 1 is ConnectivityManager.TYPE_WIFI. Every other connected type goes to the
			// mobile subtype switch below.
			if (net.getType() == 1) {
				netType = 1;
			} else {
				// For example, HSPA maps to 3 and GPRS maps to 2. Any subtype not listed,
				// including unknown ones, gives 0.
				switch(net.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netType = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					netType = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					netType = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = 3;
					break;
				default:
					netType = 0;
					break;
				}
			}
		}
		return netType;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Uses the same test as the -1 case of getNetworkType, so this returns false in exactly
		// the state where that method returns -1.
		return (net != null && net.isConnected());
	}
}
