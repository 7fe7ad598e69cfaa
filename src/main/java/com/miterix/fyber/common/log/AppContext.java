/*
 * Gives static access to a handler bound to the main looper and to an application context that
 * callers must set.
 */
package com.miterix.fyber.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setContext runs; EventUploader's constructor reads it, so setContext must be
     * called before an uploader is built.
     */
    private static Context context;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(final Context context) {
        AppContext.context = context;
    }
}
