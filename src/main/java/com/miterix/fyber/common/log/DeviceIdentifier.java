package com.miterix.fyber.common.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The identity the analytics server gave this install, kept in its own preferences.
 */
public class DeviceIdentifier {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("DeviceIdentifier", Context.MODE_PRIVATE);
    }

    public static long getUidLong() {
        return prefs().getLong(PrefKeys.UID_LONG_KEY, 0L);
    }

    public static String getUidToken() {
        return prefs().getString(PrefKeys.UID_TOKEN_KEY, "");
    }

    public static String getId() {
        return prefs().getString(PrefKeys.UID_KEY, "");
    }
}
