/*
 * Static accessors that read the app's Context and main-thread Handler from the fyber AppContext,
 * so callers need no instance.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * The app's Context and main-thread Handler, as {@link com.miterix.fyber.common.log.AppContext} holds them.
 */
public class AppContext {

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static Application getApplication() {
        // The cast works only once getContext returns a Context; while it is null, this call
        // throws a NullPointerException.
        return (Application) getContext().getApplicationContext();
    }

    public static Handler getHandler() {
        return com.miterix.fyber.common.log.AppContext.getMainHandler();
    }
}
