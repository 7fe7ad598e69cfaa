package com.miterix.fyber.common.log;

import android.util.Log;

public class DebugLog {

    public static boolean isDebug() {
        return g.a;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
