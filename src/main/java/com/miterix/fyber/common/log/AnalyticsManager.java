/*
 * Reports whether the device's active network is connected.
 */
package com.miterix.fyber.common.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AnalyticsManager {

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo gives null when there is no default network, and the method then
        // returns false.
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
