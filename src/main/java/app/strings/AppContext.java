package app.strings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;

/**
 * The app's Context and main Handler, as {@link com.miterix.fyber.common.log.AppContext} holds them, and
 * the game's Activity, with whether it is in the foreground and whether it has been resumed.
 */
public class AppContext {

    public static boolean foreground;
    public static boolean resumed;

    private static Activity currentActivity;

    public static void init(Activity activity) {
        currentActivity = activity;
        com.miterix.fyber.common.log.AppContext.setContext(activity.getApplicationContext());
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static Handler getHandler() {
        return com.miterix.fyber.common.log.AppContext.getMainHandler();
    }

    public static Application getApplication() {
        return (Application) getContext().getApplicationContext();
    }

    /** Milliseconds since the app's process started. */
    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    /** Whether the app is a debuggable build. */
    public static boolean isLogEnabled() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
