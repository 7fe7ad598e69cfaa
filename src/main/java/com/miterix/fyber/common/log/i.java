package com.miterix.fyber.common.log;

import android.os.Build;

/**
 * Short names for the ids of this install.
 */
public class i {

    public static long a() {
        return DeviceIdentifier.getUidLong();
    }

    public static String b() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String c() {
        return DeviceIdentifier.getId();
    }
}
