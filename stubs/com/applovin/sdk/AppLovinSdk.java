// Stand-in for the AppLovin SDK object. initializeSdk answers on the main looper after half a second;
// the user id, the mediation provider and the mediation debugger are logged under the tag "AppLovin".
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovin";

    public static final String VERSION = "stand-in";

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i(TAG, "initialize");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getInstance(context).initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }, 500);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.i(TAG, "user " + userIdentifier);
    }

    public void setMediationProvider(String mediationProvider) {
        Log.i(TAG, "mediation provider " + mediationProvider);
    }

    public void showMediationDebugger() {
        Log.i(TAG, "mediation debugger");
    }
}
