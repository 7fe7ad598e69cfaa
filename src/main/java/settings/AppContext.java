package settings;

import android.content.Context;

/**
 * The app's Context, as {@link com.miterix.fyber.common.log.AppContext} holds it, and whether the ad slots
 * are active: a test or COPPA mode turns them on.
 */
public class AppContext {

    private static boolean active;

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static void setActive(boolean active) {
        AppContext.active = active;
    }

    public static boolean isReady() {
        return active;
    }
}
