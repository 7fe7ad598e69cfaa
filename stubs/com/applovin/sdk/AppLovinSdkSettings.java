// Stand-in for the AppLovin SDK's settings.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verbose) {
        Log.i("AppLovin", "verbose logging " + verbose);
    }
}
