/*
 * Reports the Build model and the app's label, read through the Context that AppContext holds,
 * which must be set before getAppName runs.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import app.strings.AppContext;

public class DeviceInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppName() {
        Context context = AppContext.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
