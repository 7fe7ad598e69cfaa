package core;

import android.content.Context;

import com.miterix.fyber.common.adjust.AdjustUtils;

/**
 * Short names for {@link AppContext}, and the app's debug switch.
 */
public class ContextProvider {

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** Debug logging: on in a debuggable build. */
    public static boolean isEnabled(Context context) {
        return AdjustUtils.isDebuggable(context);
    }

    public static boolean isTestMode() {
        return AppContext.isTestMode();
    }

    public static boolean isReady() {
        return AppContext.isInitialized();
    }

    public static boolean isAdsEnabled() {
        return AppContext.isAdsEnabled();
    }
}
