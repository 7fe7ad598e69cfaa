package app.context;

import android.app.Activity;
import android.content.Context;

/**
 * The game's Activity, as {@link app.strings.AppContext} keeps it, and the app's Context.
 */
public class ContextProvider {

    public static Activity getContext() {
        return app.strings.AppContext.getCurrentActivity();
    }

    public static Context getApplicationContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }
}
