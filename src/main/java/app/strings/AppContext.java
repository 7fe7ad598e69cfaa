package app.strings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * The app's Context and main Handler, as {@link com.miterix.fyber.common.log.AppContext} holds them, and
 * the game's Activity.
 */
public class AppContext {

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
}
