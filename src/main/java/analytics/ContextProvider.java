package analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * The app's Context, as {@link com.miterix.fyber.common.log.AppContext} holds it, and the app-events logger.
 */
public class ContextProvider {

    private static AppEventsLogger logger;

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    /** The app-events logger, made once the app has a Context; null before. */
    public static synchronized AppEventsLogger getLogger() {
        if (logger == null && getContext() != null) {
            logger = AppEventsLogger.newLogger(getContext());
        }
        return logger;
    }
}
