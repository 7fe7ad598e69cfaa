/*
 * Holds a debug switch and writes debug lines to the platform log.
 */
package com.miterix.fyber.common.log;

import android.util.Log;

public class DebugLog {

    /** The event log's debug switch. */
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String tag, String msg) {
        // Writes whatever the switch says, because this method does not check it.
        Log.d(tag, msg);
    }
}
