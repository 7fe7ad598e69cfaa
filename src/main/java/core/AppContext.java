package core;

import android.app.Application;
import android.content.Context;

/**
 * The ad SDKs' view of the app: its Context (as {@link com.miterix.fyber.common.log.AppContext} holds it),
 * whether the ad SDKs have been started (ads may load from then on) and whether this is a test run.
 */
public class AppContext {

    private static boolean initialized;
    private static boolean testMode;

    public static void init(Application application, boolean debug) {
        com.miterix.fyber.common.log.AppContext.setContext(application);
        testMode = debug;
        initialized = true;
    }

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isAdsEnabled() {
        return initialized;
    }

    public static boolean canLoadAds() {
        return initialized;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
