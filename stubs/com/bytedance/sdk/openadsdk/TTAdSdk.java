// Stand-in for the Pangle SDK, which the app asks only for its version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
