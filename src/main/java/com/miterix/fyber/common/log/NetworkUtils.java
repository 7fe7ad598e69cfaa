/*
 * Network and preference lookups for the event log.
 */
package com.miterix.fyber.common.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class NetworkUtils {

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 without one. */
    public static int getNetworkType() {
        // Uses the Context the log holds, so that Context must be set first.
        NetworkInfo info = AppContext.getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /** A setting of the app. */
    public static String getStringPref(Context context, String key, String defaultValue) {
        // Reads the app's default preferences, a different file from the one Utils uses.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }
}
