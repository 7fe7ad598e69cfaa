package com.miterix.fyber.display;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Short names for {@link AnalyticsManager}.
 */
public class c {

    public static Context a() {
        return AnalyticsManager.getContext();
    }

    public static Handler b() {
        return AnalyticsManager.getHandler();
    }

    public static Activity c() {
        return app.strings.AppContext.getCurrentActivity();
    }
}
