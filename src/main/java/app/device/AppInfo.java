/*
 * Reads details of the running app and device through the Android Context: package metadata from
 * PackageManager, the debuggable flag, locale, OS release and the APK's zip comment. Every method
 * is a static lookup that keeps no state of its own. getVersionCode and getVersionName both go
 * through getPackageInfo, and getAppId chooses between a configured tag and the package name
 * depending on FeatureFlags.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.settings2.ConfigManager;
import app.strings.FeatureFlags;
import app.util.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class AppInfo {

    /**
     * Looks up this app's own package with no extra flags. A NameNotFoundException is printed and
     * null is returned instead.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        // Tests the FLAG_DEBUGGABLE bit in the application flags; any nonzero masked result means
        // the app is debuggable.
        return (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static String getAppId(Context context) {
        String appId;
        // When FeatureFlags is enabled, the id comes from ConfigManager's tag instead of the
        // package name.
        if (FeatureFlags.isEnabled()) {
            appId = ConfigManager.getInstance().getTag();
        } else {
            appId = context.getPackageName();
        }
        return appId;
    }

    public static int getVersionCode(Context context) {
        // On API 28 and later the long version code is read, because versionCode is deprecated
        // there. In both branches the value is turned into a string and parsed back to an int.
        int currentVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()))
                : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        return currentVersionCode;
    }

    public static String getLocale(Context context) {
    	String locale = context.getResources().getConfiguration().locale.toString();
    	if (!TextUtils.isEmpty(locale)) {
            // A replacement is applied to the locale string before it is split. When the split
            // gives more than two parts, only parts 0 and 1 are joined back together; otherwise
            // the replaced string is returned as is.
            locale = locale.replace(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
            String[] localeArray = locale.split(StringDecoder.decode(new byte[] {}, ""));
            if (localeArray.length > 2) {
                return localeArray[0] + StringDecoder.decode(new byte[] {}, "") + localeArray[1];
            } else {
                return locale;
            }
        } else {
            return locale;
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    public static String getApkComment(Context context) {
        String apkComment = StringDecoder.decode(new byte[] {}, "");
        // getPackageCodePath points at the installed APK, which is opened as a zip so its archive
        // comment can be read. Below KitKat, or when an IOException occurs, the initial value is
        // returned.
        File f = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ZipFile zipfile = new ZipFile(f);
                apkComment = zipfile.getComment();
                zipfile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkComment;
    }
}
