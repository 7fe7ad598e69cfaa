// Stand-in for the Tapjoy SDK, which the app asks only for its version.
package com.tapjoy;

public class Tapjoy {

    public static String getVersion() {
        return "stand-in";
    }
}
