// Stand-in for the AnyThink (TopOn) SDK's entry point: it logs what it is sent under the tag "AnyThink".
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ATSDK {

    private static final String TAG = "AnyThink";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId + " " + appKey);
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        Log.i(TAG, "custom map " + customMap);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration checking");
    }
}
