// Stand-in for the publishing/analytics SDK that the app reports its screens, events and errors to
// It logs what it is given under the tag "PublishSdk".
package com.miterix.fyber.common.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PublishSdk {

    private static final String TAG = "PublishSdk";

    /** The Activity resumes. */
    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    /** The Activity pauses. */
    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    /** An event. */
    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    /** A screen is shown. */
    public static void onScreen(Context context, String screen) {
        Log.i(TAG, "screen " + screen);
    }

    /** An event with a value. */
    public static void onEvent(Context context, String event, String value) {
        Log.i(TAG, "event " + event + " " + value);
    }

    /** An event with parameters. */
    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    /** An event with parameters and a duration. */
    public static void onEventValue(Context context, String event, Map<String, String> params, int duration) {
        Log.i(TAG, "event " + event + " " + params + " " + duration);
    }

    /** An exception the app caught. */
    public static void reportError(Context context, Throwable error) {
        Log.i(TAG, "error " + error);
    }

    /** An error message. */
    public static void reportError(String error) {
        Log.i(TAG, "error " + error);
    }
}
