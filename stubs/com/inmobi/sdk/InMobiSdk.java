// Stand-in for the InMobi SDK, which the app asks only for its version.
package com.inmobi.sdk;

public class InMobiSdk {

    public static String getVersion() {
        return "stand-in";
    }
}
