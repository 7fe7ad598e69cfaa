package context;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * The app's Context, as {@link com.miterix.fyber.common.log.AppContext} holds it, and the app-events logger
 * of {@link analytics.ContextProvider}.
 */
public class ContextProvider {

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static Context getApplication() {
        return getContext();
    }

    public static AppEventsLogger getEventLogger() {
        return analytics.ContextProvider.getLogger();
    }
}
