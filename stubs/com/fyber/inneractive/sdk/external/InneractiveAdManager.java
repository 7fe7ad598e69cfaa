// Stand-in for the Inneractive (DT Exchange) SDK, which the app asks only for its version.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    public static String getVersion() {
        return "stand-in";
    }
}
