/*
 * Reads facts about the installed app and the device from the platform.
 */
package com.miterix.fyber.common.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AppInfo {

    public static boolean isEnabled(Context context) {
        return context.getApplicationInfo().enabled;
    }

    public static String getDeviceId(Context context) {
        // The platform's ANDROID_ID setting for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        try {
            // The long version code is narrowed to int, keeping its low 32 bits; a package that
            // cannot be found yields 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
