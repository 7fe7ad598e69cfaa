// Stand-in for the ironSource SDK, which the app asks only for its version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
