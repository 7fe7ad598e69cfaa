/*
 * Lets the mediation reach the app. getContext and getHandler read what the common log AppContext
 * holds. attachActivity and init store into the two AppContext classes. init must run once, at
 * Application start, so that Activities created later reach MediationSdk.
 */
package com.miterix.fyber.display;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * The mediation's view of the app: its Context and main Handler (as
 * {@link com.miterix.fyber.common.log.AppContext} holds them) and the current Activity (as
 * {@link app.strings.AppContext} keeps it). {@link #init} hands the Activities' lifecycle to {@link MediationSdk}.
 */
public class AnalyticsManager {

    public static Context getContext() {
        return com.miterix.fyber.common.log.AppContext.getContext();
    }

    public static Handler getHandler() {
        return com.miterix.fyber.common.log.AppContext.getMainHandler();
    }

    public static void attachActivity(Activity activity) {
        app.strings.AppContext.init(activity);
    }

    /**
     * Each call registers one more set of callbacks, so calling init twice sends every lifecycle
     * event to MediationSdk twice.
     */
    public static void init(Application application) {
        com.miterix.fyber.common.log.AppContext.setContext(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only the created, started, stopped and destroyed events are forwarded, and the rest
            // are left empty.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MediationSdk.onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MediationSdk.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MediationSdk.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MediationSdk.onActivityDestroyed(activity);
            }
        });
    }
}
