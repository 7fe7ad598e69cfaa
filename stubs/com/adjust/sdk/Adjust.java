// Stand-in for the Adjust SDK (v4 calls). It reports what it is sent to the log (tag "Adjust"),
// and answers a started app on the main looper, after a short delay, with an organic attribution
// and an Adjust id, as the service does for an install that came from no campaign.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {

    private static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static String adid;
    private static boolean paused;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate " + adjustConfig.appToken + " " + adjustConfig.environment);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AdjustAttribution organic = new AdjustAttribution();
            organic.network = "Organic";
            organic.trackerName = "Organic";
            organic.adid = UUID.randomUUID().toString().replace("-", "");
            adid = organic.adid;
            attribution = organic;
            Log.i(TAG, "attribution " + organic.network);
            if (config.attributionListener != null) {
                config.attributionListener.onAttributionChanged(organic);
            }
        }, 500);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, (paused ? "queued " : "event ") + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, (paused ? "queued ad revenue " : "ad revenue ") + adRevenue);
    }

    public static void onPause() {
        paused = true;
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        paused = false;
        Log.i(TAG, "onResume");
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return adid;
    }

    public static String getSdkVersion() {
        return "android4-stand-in";
    }
}
