package app.runtime;

import android.content.Context;

/**
 * The app's Context, as {@link com.miterix.fyber.common.log.AppContext} holds it.
 */
public class ContextHolder {

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }
}
