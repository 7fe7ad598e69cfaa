// Stand-in for the Pangle SDK's ad manager, which the app asks only for the SDK version.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }
}
