// Stand-in for the Maticoo ads SDK, which the app tells when its Activity pauses and resumes: it logs
// that under the tag "Maticoo".
package com.maticoo.sdk.core;

import android.app.Activity;
import android.util.Log;

public class MaticooAds {

    public static void onResume(Activity activity) {
        Log.i("Maticoo", "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i("Maticoo", "onPause " + activity.getClass().getSimpleName());
    }
}
