// Stand-in for the Unity Ads SDK, which the app asks only for its version.
package com.unity3d.ads;

public class UnityAds {

    public static String getVersion() {
        return "stand-in";
    }
}
