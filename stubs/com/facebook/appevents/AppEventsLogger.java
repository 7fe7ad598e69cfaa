// Stand-in for the Facebook SDK's app-events logger (obfuscated method names as the files call them):
// each event is logged under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** An event with a value and parameters. */
    public void p(String name, double value, Bundle params) {
        Log.i(TAG, name + " " + value + " " + params);
    }

    /** An event with parameters. */
    public void q(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }

    /** An event. */
    public void n(String name) {
        Log.i(TAG, name);
    }
}
