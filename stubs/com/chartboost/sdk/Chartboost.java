// Stand-in for the Chartboost SDK, which the app asks only for its version.
package com.chartboost.sdk;

public class Chartboost {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
