// Stand-in for the AdColony SDK, which the app asks only for its version.
package com.adcolony.sdk;

public class AdColony {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
