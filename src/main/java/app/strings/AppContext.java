package app.strings;

import android.app.Application;
import android.content.Context;

/**
 * The app's Context, as {@link com.miterix.fyber.common.log.AppContext} holds it.
 */
public class AppContext {

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static Application getApplication() {
        return (Application) getContext().getApplicationContext();
    }
}
